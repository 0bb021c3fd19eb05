/*
 * Names and lists undo snapshots in one folder. snapshotFile makes sure the folder exists and
 * gives the path for a time, and entries reads the times back from the file names.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Undo snapshots, each a bundle named <time>.zip, in a folder that no bundle holds.
 */
public final class BackupStore {
    public final File dir;

    public BackupStore(File dir) {
        this.dir = dir;
    }

    /**
     * Time 1700 gives 1700.zip. The same time gives the same file, so a second snapshot at that
     * time overwrites the first.
     */
    public File snapshotFile(long time) {
        dir.mkdirs();
        return new File(dir, time + ".zip");
    }

    // Newest first.
    public List<BackupEntry> entries() {
        List<BackupEntry> entries = new ArrayList<>();
        // A missing folder gives an empty list.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".zip")) {
                    // Only .zip names are read; a name whose rest is not a number makes
                    // Long.valueOf throw.
                    entries.add(new BackupEntry(Long.valueOf(TextUtil.removeSuffix(file.getName(), ".zip")), file));
                }
            }
        }
        entries.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        return entries;
    }
}
