/*
 * Runnable that installs entry through the installer. It does the same whatever the index.
 */
package unnamed;

/**
 * A queued job of the installer; index 3 installs entry.
 */
public final class IndexedTask implements Runnable {
    public final int index;
    public final ApkInstaller installer;
    public final StoreEntry entry;

    public IndexedTask(int index, ApkInstaller installer, StoreEntry entry) {
        this.index = index;
        this.installer = installer;
        this.entry = entry;
    }

    @Override
    public void run() {
        installer.install(entry);
    }
}
