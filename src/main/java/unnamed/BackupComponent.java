/*
 * Holds the snapshot store in a folder under getNoBackupFilesDir, which Android leaves out of its
 * own backups and which lies outside the files folders a bundle holds.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The backup side of the app: its undo snapshots are kept in no_backup/snapshots.
 */
public final class BackupComponent {
    public final BackupStore store;

    public BackupComponent(Context context) {
        this.store = new BackupStore(new File(context.getNoBackupFilesDir(), "snapshots"));
    }
}
