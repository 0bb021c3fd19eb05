package com.bridavo.wellspring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.bridavo.core.backup.BackupProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import unnamed.BackupComponent;
import unnamed.BackupRestorer;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    static final Uri BACKUP = Uri.parse("content://com.bridavo.wellspring.backup");
    final WellspringApp app = (WellspringApp) RuntimeEnvironment.getApplication();
    final ContentResolver resolver = app.getContentResolver();
    File notes;

    @Before
    public void backupApp() throws Exception {
        // Registers the provider under the authority that BACKUP uses; the permission is granted
        // so that calls pass.
        Robolectric.setupContentProvider(BackupProvider.class, "com.bridavo.wellspring.backup");
        shadowOf(app).grantPermissions("com.bridavo.permission.BACKUP");
        // This file's content shows whether a restore or an undo took place.
        notes = new File(app.getFilesDir(), "notes/today.txt");
        notes.getParentFile().mkdirs();
        Files.writeString(notes.toPath(), "as it was");
    }

    byte[] readBundle() throws Exception {
        try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(BACKUP, "bundle"))) {
            // Waits for the thread named backup-bundle to end, so the bytes read are the complete
            // bundle.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("backup-bundle")) {
                    thread.join();
                }
            }
            return in.readAllBytes();
        }
    }

    String upload(byte[] bundle, String method) throws Exception {
        // The stream is closed before the call, so the whole upload is written first.
        try (OutputStream out = resolver.openOutputStream(Uri.withAppendedPath(BACKUP, "incoming"))) {
            out.write(bundle);
        }
        // The result comes back as the RestoreResult name, under the key result.
        return resolver.call(BACKUP, method, null, null).getString("result");
    }

    @Test
    public void restoreThenUndo() throws Exception {
        byte[] bundle = readBundle();
        // The file changes after the bundle was taken, so a restore should bring back the old
        // text.
        Files.writeString(notes.toPath(), "changed");

        assertEquals("Done", upload(bundle, "restore"));
        assertEquals("as it was", Files.readString(notes.toPath()));
        // The snapshot that the restore kept, which undo later returns to.
        long snapshotTime = ((BackupComponent) app.component.getValue()).store.entries().get(0).timestamp;
        Bundle status = resolver.call(BACKUP, "status", null, null);
        assertTrue(status.getBoolean("can_restore"));
        // Undo is offered for 604800000 ms, which is seven days, after the snapshot.
        assertEquals(snapshotTime + 604800000L, status.getLong("undo_until"));
        // Advancing the main looper by 400 ms runs the posted task that ends the process.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        assertEquals("Done", resolver.call(BACKUP, "undo", null, null).getString("result"));
        assertEquals("changed", Files.readString(notes.toPath()));
        // The first undo used up the snapshot, so a second undo finds none.
        assertEquals("NoSnapshot", resolver.call(BACKUP, "undo", null, null).getString("result"));
    }

    @Test
    public void aForeignUploadIsRefusedAndChangesNothing() throws Exception {
        ByteArrayOutputStream other = new ByteArrayOutputStream();
        // A valid bundle that names another package.
        BackupRestorer.writeBundle(other, "com.example.other", app.getFilesDir(), app.getFilesDir());

        assertEquals("NotABundle", upload("not a zip".getBytes(), "restore"));
        assertEquals("OtherPackage", upload(other.toByteArray(), "restore"));
        // The refused uploads were not kept, so a restore with no upload yields NoUpload.
        assertEquals("NoUpload", resolver.call(BACKUP, "restore", null, null).getString("result"));
        assertEquals("as it was", Files.readString(notes.toPath()));
        // An undo_until of zero shows that no snapshot was taken.
        assertEquals(0L, resolver.call(BACKUP, "status", null, null).getLong("undo_until"));
    }

    @Test
    public void aCallerWithoutThePermissionIsRefused() {
        // Without the permission every call, even status, throws SecurityException.
        shadowOf(app).denyPermissions("com.bridavo.permission.BACKUP");
        assertThrows(SecurityException.class, () -> resolver.call(BACKUP, "status", null, null));
    }
}
