package unnamed;

/**
 * The sort keys of the installed list: 28 the app's name, 29 its package name.
 */
public final class lu implements mw {
    public final int index;

    public lu(int index, byte unused) {
        this.index = index;
    }

    @Override
    public Object b(Object row) {
        StoreEntry entry = ((AppRow) row).entry;
        return index == 28 ? entry.name : entry.packageName;
    }
}
