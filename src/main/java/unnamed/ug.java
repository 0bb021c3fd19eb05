package unnamed;

import java.util.Comparator;

/**
 * Compares by each key in turn; the first key that differs decides.
 */
public final class ug implements Comparator {
    public final mw[] keys;

    public ug(mw[] keys) {
        this.keys = keys;
    }

    @Override
    public int compare(Object a, Object b) {
        for (mw key : keys) {
            int order = ((Comparable) key.b(a)).compareTo(key.b(b));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
