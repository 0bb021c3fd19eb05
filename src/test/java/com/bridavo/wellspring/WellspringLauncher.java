/*
 * Runs the same setup and flow as MainActivityTest but prints the list instead of asserting. It
 * gives three snapshots: after the first refresh, right after the tap, and after the installer's
 * executor and the main looper have been drained.
 */
package com.bridavo.wellspring;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.bridavo.wellspring.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.StoreServer;

/**
 * Starts the app on Robolectric as a launcher and a user would, against the store stand-in that
 * serves stubs/store, with Notes installed at an older version; prints the screen's rows, taps
 * Weather and prints how it stands. Not a test: run it with mvn -q test -Dtest=WellspringLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class WellspringLauncher {
    @Test
    public void start() throws Exception {
        WellspringApp app = (WellspringApp) RuntimeEnvironment.getApplication();
        StoreListTest.install("com.bridavo.notes", "1.1", 2);
        ShadowStatFs.registerStats(app.getInstaller().apkDir, 100000, 50000, 50000);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        try (StoreServer ignored = new StoreServer(StoreListTest.SAMPLE)) {
            ListView list = MainActivityTest.open(Robolectric.buildActivity(MainActivity.class));
            print(list);
            System.out.println("-- tap on row 3");
            shadowOf(list).performItemClick(2);
            // Printed before waiting on the executor, so it shows only what the click itself set
            // on row 3.
            print(list);
            app.getInstaller().executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            print(list);
        }
    }

    static void print(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Numbers rows from 1 and turns each row's line break into a colon, so the first row
            // prints as 1. Notes:Update available: 1.1 → 1.2.
            System.out.println((i + 1) + ". " + String.valueOf(list.getAdapter().getItem(i)).replace('\n', ':'));
        }
    }
}
