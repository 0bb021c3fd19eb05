/*
 * Checks the main screen from launch to a tap under Robolectric. An older installed Notes, the
 * local store server and granted install rights feed the first refresh, and the test reads that
 * refresh's rows through the list adapter. The tap then runs work on the installer's executor, and
 * pausing the screen clears AppState.inForeground.
 */
package com.bridavo.wellspring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bridavo.wellspring.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import server.StoreServer;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final WellspringApp app = (WellspringApp) RuntimeEnvironment.getApplication();

    // Opens the screen as the launcher does and waits for its refresh.
    static ListView open(ActivityController<MainActivity> screen) throws Exception {
        screen.setup();
        // Only live threads are listed, so a refresh that has already ended is simply not joined;
        // the main looper is idled afterwards either way, so anything left on it runs before the
        // list is read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("store-refresh")) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get().findViewById(R.id.list);
    }

    @Test
    public void theScreenShowsTheStoreAndATapStartsADownload() throws Exception {
        StoreListTest.install("com.bridavo.notes", "1.1", 2);
        // Reports the installer's apk folder as 100000 blocks, 50000 of them free and available,
        // so any space check on it reads fixed numbers.
        ShadowStatFs.registerStats(app.getInstaller().apkDir, 100000, 50000, 50000);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        try (StoreServer ignored = new StoreServer(StoreListTest.SAMPLE)) {
            ListView list = open(screen);
            ListAdapter rows = list.getAdapter();
            assertTrue(AppState.inForeground);
            assertEquals(3, rows.getCount());
            assertEquals("Notes\nUpdate available: 1.1 → 1.2", rows.getItem(0));
            assertEquals("Tasks\nNot installed", rows.getItem(1));

            shadowOf(list).performItemClick(2);
            // Waiting on an empty task lets the executor reach it only after the work the click
            // queued, if the executor runs tasks in order. The idle then runs whatever that work
            // posted to the main thread.
            app.getInstaller().executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Weather\nFailed: NotOurs", rows.getItem(2));
        }
        screen.pause();
        assertFalse(AppState.inForeground);
    }
}
