/*
 * Robolectric tests of app start: the channel and periodic check created at launch, the chain of
 * crash handlers, and one run of the check job against a local store server.
 */
package com.bridavo.wellspring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.bridavo.wellspring.work.CheckJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import server.StoreServer;
import unnamed.StoreState;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric has already run onCreate on this application before each test.
     */
    final WellspringApp app = (WellspringApp) RuntimeEnvironment.getApplication();

    @Test
    public void startMakesTheChannelAndThePeriodicCheck() {
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("updates"));
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(CheckJob.JOB_ID);
        assertTrue(job.isPeriodic());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertEquals(CheckJob.class.getName(), job.getService().getClassName());
    }

    @Test
    public void aCrashIsWrittenThenHandedOn() throws Exception {
        AtomicReference<Throwable> previous = new AtomicReference<>();
        Thread.UncaughtExceptionHandler crashes = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler takes the platform's place, so the app's handler has a previous
        // handler to pass the crash to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> previous.set(error));
        // onCreate is called again so that the app's handler is installed over the recording one.
        app.onCreate();
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            thread.start();
            thread.join();
        } finally {
            // Puts the original handler back even if starting or joining the thread fails.
            Thread.setDefaultUncaughtExceptionHandler(crashes);
        }

        assertEquals("boom", previous.get().getMessage());
        // Exactly one file in device-protected storage shows that each crash is written once.
        File[] written = app.createDeviceProtectedStorageContext().getFilesDir().listFiles();
        assertEquals(1, written.length);
        assertTrue(Files.readString(written[0].toPath()).contains("IllegalStateException: boom"));
    }

    @Test
    public void theCheckJobRefreshesTheStoreList() throws Exception {
        CheckJob job = Robolectric.buildService(CheckJob.class).create().get();
        try (StoreServer ignored = new StoreServer(StoreListTest.SAMPLE)) {
            // A true result means the job goes on in the background; the loop then waits for the
            // thread named store-check.
            assertTrue(job.onStartJob(null));
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("store-check")) {
                    thread.join();
                }
            }
        }

        // Shows that the worker called jobFinished after saving the three-entry sample list to
        // store.json.
        assertTrue(shadowOf(job).getIsJobFinished());
        StoreState state = (StoreState) app.getListStore().stateStore.getValue();
        assertEquals(3, state.list.entries.size());
        assertTrue(new File(app.getFilesDir(), "store.json").isFile());
    }
}
