/*
 * Row for an app already installed, with the installed version name that MainActivity shows.
 */
package unnamed;

public final class InstalledEntry extends AppRow {
    public final String installedVersionName;

    public InstalledEntry(StoreEntry entry, String installedVersionName) {
        super(entry);
        this.installedVersionName = installedVersionName;
    }
}
