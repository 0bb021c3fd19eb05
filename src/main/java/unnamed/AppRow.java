/*
 * Base type that MainActivity casts list items to; subclasses add what the device has, and entry
 * stays fixed.
 */
package unnamed;

/**
 * A row of the installed list: a store entry and how it stands on this device.
 */
public abstract class AppRow {
    public final StoreEntry entry;

    protected AppRow(StoreEntry entry) {
        this.entry = entry;
    }
}
