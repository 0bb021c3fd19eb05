/*
 * Writes the app's data as a zip bundle and replaces that data from one, keeping an undo snapshot.
 * restore first unpacks into a staging folder under the cache, so a damaged or foreign bundle is
 * rejected before anything is cleared. Only then does it call the hook, snapshot the current data
 * with writeBundle, empty both files folders and move the staged files in. The callback runs
 * afterwards whether or not that worked. undo takes the newest young snapshot from the store and
 * feeds it back through restore without taking a new one.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Replaces the app's data with a bundle, and puts it back from a snapshot. A bundle is a zip:
 * "package" holds the package name, "files/..." the files folder, "device/..." the
 * device-protected files folder.
 */
public final class BackupRestorer {
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000.
     */
    private static final long UNDO_WINDOW_MS = 604800000L;

    public final File filesDir;
    public final File deviceFilesDir;
    public final File cacheDir;
    public final String packageName;
    public final BackupStore store;
    public final RestoreHook hook;
    public final ContextCallback callback;

    public BackupRestorer(File filesDir, File deviceFilesDir, File cacheDir, String packageName,
            BackupStore store, RestoreHook hook, ContextCallback callback) {
        this.filesDir = filesDir;
        this.deviceFilesDir = deviceFilesDir;
        this.cacheDir = cacheDir;
        this.packageName = packageName;
        this.store = store;
        this.hook = hook;
        this.callback = callback;
    }

    /**
     * The package entry comes first. The zip is finished but out is left open, so the caller
     * closes it.
     */
    public static void writeBundle(OutputStream out, String packageName, File filesDir, File deviceFilesDir) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("package"));
        zip.write(packageName.getBytes(StandardCharsets.UTF_8));
        addTree(zip, "files/", filesDir);
        addTree(zip, "device/", deviceFilesDir);
        zip.finish();
        zip.flush();
    }

    /**
     * Walks dir recursively and names each file by its path below dir after prefix, e.g.
     * files/a/b.txt. Folders get no entry of their own, so empty ones are not kept.
     */
    private static void addTree(ZipOutputStream zip, String prefix, File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing folder or a non-folder, which counts as empty.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addTree(zip, prefix + file.getName() + "/", file);
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    Streams.copy(in, zip, 65536);
                }
            }
        }
    }

    /**
     * Unpacks bundle into the cache and, when it is this package's, replaces the data with it;
     * with snapshot, the data before is kept in the store first, under now.
     */
    public RestoreResult restore(File bundle, long now, boolean snapshot) {
        // A missing upload, or a folder in its place, is reported before any file is touched.
        if (!bundle.isFile()) {
            return RestoreResult.NoUpload;
        }
        File staging = new File(cacheDir, "restore");
        try {
            // Clears anything an earlier restore left in staging.
            deleteTree(staging);
            String bundlePackage = null;
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(bundle))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().equals("package")) {
                        // The package text is read but not staged. Every other file entry lands at
                        // the same relative path under staging, with its parent folders made
                        // first.
                        bundlePackage = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                    } else if (!entry.isDirectory()) {
                        File file = new File(staging, entry.getName());
                        file.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            Streams.copy(zip, out, 65536);
                        }
                    }
                }
            } catch (IOException e) {
                // Any read or write failure while unpacking is reported as not a bundle, not as an
                // error.
                return RestoreResult.NotABundle;
            }
            // A zip without a package entry is rejected, and so is one for another package, both
            // before the data is touched; the outer finally still clears staging.
            if (bundlePackage == null) {
                return RestoreResult.NotABundle;
            }
            if (!bundlePackage.equals(packageName)) {
                return RestoreResult.OtherPackage;
            }
            hook.invoke();
            try {
                // The current data is written out before clearing, so undo can bring it back. A
                // failure here throws before anything is cleared.
                if (snapshot) {
                    try (OutputStream out = new FileOutputStream(store.snapshotFile(now))) {
                        writeBundle(out, packageName, filesDir, deviceFilesDir);
                    }
                }
                // Both folders are emptied, then each top-level staged entry is renamed into
                // place. A section missing from the bundle leaves its folder empty.
                clear(filesDir);
                clear(deviceFilesDir);
                moveChildren(new File(staging, "files"), filesDir);
                moveChildren(new File(staging, "device"), deviceFilesDir);
            } finally {
                // Runs even when the snapshot or a move fails.
                callback.invoke();
            }
            return RestoreResult.Done;
        } catch (IOException e) {
            // I/O failures after unpacking come out unchecked, unlike the unpacking failures
            // above.
            throw new UncheckedIOException(e);
        } finally {
            // Staging is removed on every return and on the exception path.
            deleteTree(staging);
        }
    }

    // Puts back the newest snapshot younger than seven days, and drops it.
    public RestoreResult undo(long now) {
        // entries is newest first, so the first one inside the window is the newest. A snapshot
        // from 3 days ago is used; one from 8 days ago never is.
        for (BackupEntry entry : entries()) {
            if (now - entry.timestamp < UNDO_WINDOW_MS) {
                // No new snapshot is taken. The used one is deleted whatever the result, so the
                // same snapshot cannot be undone twice.
                RestoreResult result = restore(entry.file, now, false);
                entry.file.delete();
                return result;
            }
        }
        return RestoreResult.NoSnapshot;
    }

    public List<BackupEntry> entries() {
        return store.entries();
    }

    /**
     * Renaming a child moves a whole subfolder at once. A missing source does nothing.
     */
    private static void moveChildren(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            if (!file.renameTo(new File(to, file.getName()))) {
                throw new IOException("Cannot move " + file);
            }
        }
    }

    /**
     * Empties dir but keeps it. clear and deleteTree recurse into each other, so a tree is deleted
     * from its leaves up.
     */
    private static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteTree(file);
            }
        }
    }

    private static void deleteTree(File file) {
        clear(file);
        file.delete();
    }
}
