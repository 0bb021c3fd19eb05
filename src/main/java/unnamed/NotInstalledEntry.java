/*
 * An AppRow for a store entry that adds no fields of its own.
 */
package unnamed;

public final class NotInstalledEntry extends AppRow {
    public NotInstalledEntry(StoreEntry entry) {
        super(entry);
    }
}
