/*
 * Robolectric tests of the install path against a local store server: download progress and
 * verification, each failure reason, and how the installer's answers change state and notices.
 */
package com.bridavo.wellspring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.bridavo.wellspring.install.InstallReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StoreServer;
import unnamed.ApkInstaller;
import unnamed.AppState;
import unnamed.Downloading;
import unnamed.Failed;
import unnamed.InstallError;
import unnamed.InstallState;
import unnamed.StoreEntry;
import unnamed.StoreParser;
import unnamed.Verifying;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    final WellspringApp app = (WellspringApp) RuntimeEnvironment.getApplication();
    final ApkInstaller installer = app.getInstaller();
    StoreServer server;
    StoreEntry notes;

    @Before
    public void device() throws Exception {
        // Stats for the apk folder are 100000 blocks with 50000 free and available; a later test
        // shrinks them to 100 to force NoSpace.
        ShadowStatFs.registerStats(installer.apkDir, 100000, 50000, 50000);
        // Allows installs from this app; one test withdraws this to get NotAllowed.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        server = new StoreServer(StoreListTest.SAMPLE);
        // The first sample entry, read straight from the served store.json.
        notes = (StoreEntry) StoreParser.parse(
                Files.readString(new File(StoreListTest.SAMPLE, "store.json").toPath())).entries.get(0);
    }

    @After
    public void stopServer() {
        server.close();
    }

    InstallState stateAfter(StoreEntry entry) throws Exception {
        installer.enqueue(entry);
        // Waiting on an empty task returns after enqueue's work, provided the executor runs tasks
        // one at a time in order.
        installer.executor.submit(() -> { }).get();
        return state(entry.packageName);
    }

    InstallState state(String packageName) {
        // A package with no entry in the map yields null, as it does after a successful install.
        return (InstallState) ((Map) installer.stateFlow.getValue()).get(packageName);
    }

    StoreEntry with(String downloadUrl, String sha256) {
        // Copies notes with the given url and hash, so that one failure can be triggered at a
        // time.
        return new StoreEntry(notes.packageName, notes.name, notes.description, notes.versionName,
                notes.versionCode, notes.sizeBytes, downloadUrl, sha256);
    }

    @Test
    public void aWholeDownloadIsVerifiedAndIsNotOurs() throws Exception {
        List<Object> seen = new ArrayList<>();
        // Records the state after every change to pendingStates, so that each step is seen.
        installer.pendingStates.listeners.add(() -> seen.add(state(notes.packageName)));

        InstallState last = stateAfter(notes);

        // Progress starts at 0 and reaches 1 three states before the end, followed by Verifying
        // and then the final failure.
        assertEquals(0F, ((Downloading) seen.get(0)).progress, 0F);
        assertEquals(1F, ((Downloading) seen.get(seen.size() - 3)).progress, 0F);
        assertSame(Verifying.INSTANCE, seen.get(seen.size() - 2));
        assertEquals(InstallError.NotOurs, ((Failed) last).reason);
        // The downloaded file is deleted even when the install is refused.
        assertEquals(0, installer.apkDir.listFiles().length);
    }

    @Test
    public void eachFailureEndsWithItsReason() throws Exception {
        // An altered hash gives Checksum, while a missing path and a foreign host both give
        // Download.
        assertEquals(InstallError.Checksum, ((Failed) stateAfter(with(notes.downloadUrl, "0" + notes.sha256.substring(1)))).reason);
        assertEquals(InstallError.Download, ((Failed) stateAfter(with("/apks/missing.apk", notes.sha256))).reason);
        assertEquals(InstallError.Download, ((Failed) stateAfter(with("http://downloads.example" + notes.downloadUrl, notes.sha256))).reason);

        ShadowStatFs.registerStats(installer.apkDir, 100000, 100, 100);
        assertEquals(InstallError.NoSpace, ((Failed) stateAfter(notes)).reason);

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(InstallError.NotAllowed, ((Failed) stateAfter(notes)).reason);
        // No failure leaves a file behind.
        assertEquals(0, installer.apkDir.listFiles().length);
    }

    @Test
    public void theInstallersAnswerReachesTheReceiver() throws Exception {
        File apk = new File(installer.apkDir, "com.bridavo.notes-3.apk");
        Files.writeString(apk.toPath(), "apk");
        // Creates and commits a session for the file; the session's id is also the request code of
        // its result intent.
        installer.installSession(notes, apk);
        int sessionId = app.getPackageManager().getPackageInstaller().getMySessions().get(0).getSessionId();
        // Robolectric's installer answers the commit at once with no status: a plain failure.
        shadowOf(Looper.getMainLooper()).idle();
        // lastError records the status number as text.
        assertEquals("status 1", installer.lastError);

        // Status 5 is STATUS_FAILURE_CONFLICT; the message is appended after the number.
        answer(sessionId, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_CONFLICT)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "signatures differ"));
        assertEquals(InstallError.Installer, ((Failed) state(notes.packageName)).reason);
        assertEquals("status 5 signatures differ", installer.lastError);

        // With the app in the background, a request for user action yields a confirm notice.
        AppState.inForeground = false;
        answer(sessionId, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL")));
        assertSame(InstallState.AWAITING_CONFIRMATION, state(notes.packageName));
        // This is the same formula as Notices.postConfirm, so the test finds that notice.
        int noticeId = (notes.packageName.hashCode() & 0xffff) + 1000;
        assertNotNull(shadowOf(notificationManager()).getNotification(noticeId));

        // The file is written again so that the check below shows success deletes the apk.
        Files.writeString(apk.toPath(), "apk");
        answer(sessionId, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        // Success clears the package's state, removes the apk and the confirm notice, and posts
        // the notice with id 1.
        assertNull(state(notes.packageName));
        assertFalse(apk.exists());
        assertNull(shadowOf(notificationManager()).getNotification(noticeId));
        assertNotNull(shadowOf(notificationManager()).getNotification(1));
    }

    NotificationManager notificationManager() {
        return app.getSystemService(NotificationManager.class);
    }

    void answer(int sessionId, Intent status) throws Exception {
        // FLAG_NO_CREATE fetches the intent that the session registered, giving null if none
        // exists; FLAG_MUTABLE lets send fill in the status extras.
        PendingIntent.getBroadcast(app, sessionId,
                new Intent(app, InstallReceiver.class).setAction("com.bridavo.wellspring.INSTALL_RESULT"),
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_NO_CREATE).send(app, 0, status);
        // Idling the main looper delivers the broadcast to InstallReceiver before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
