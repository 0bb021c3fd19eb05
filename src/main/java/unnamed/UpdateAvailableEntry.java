/*
 * An AppRow for a store entry, plus the version name installed now.
 */
package unnamed;

public final class UpdateAvailableEntry extends AppRow {
    public final String installedVersionName;

    public UpdateAvailableEntry(StoreEntry entry, String installedVersionName) {
        super(entry);
        this.installedVersionName = installedVersionName;
    }
}
