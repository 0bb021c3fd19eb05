/*
 * One snapshot found by BackupStore: the time parsed from its file name, and the file itself.
 */
package unnamed;

import java.io.File;

public final class BackupEntry {
    public final Long timestamp;
    public final File file;

    public BackupEntry(Long timestamp, File file) {
        this.timestamp = timestamp;
        this.file = file;
    }
}
