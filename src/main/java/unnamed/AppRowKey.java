/*
 * Gives one sort key of a row to CompareByKeys. Any index other than 28 yields the package name.
 */
package unnamed;

/**
 * The sort keys of the installed list: 28 the app's name, 29 its package name.
 */
public final class AppRowKey implements Function1 {
    public final int index;

    public AppRowKey(int index, byte unused) {
        this.index = index;
    }

    @Override
    public Object invoke(Object row) {
        StoreEntry entry = ((AppRow) row).entry;
        return index == 28 ? entry.name : entry.packageName;
    }
}
