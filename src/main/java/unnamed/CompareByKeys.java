/*
 * Orders items by a series of key functions, such as AppRowKey gives for the installed list.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares by each key in turn; the first key that differs decides.
 */
public final class CompareByKeys implements Comparator {
    public final Function1[] keys;

    public CompareByKeys(Function1[] keys) {
        this.keys = keys;
    }

    @Override
    public int compare(Object a, Object b) {
        for (Function1 key : keys) {
            // Each key's values must be Comparable with each other. With equal names, package
            // names a.b and a.c decide the order. With no keys, every pair is equal.
            int order = ((Comparable) key.invoke(a)).compareTo(key.invoke(b));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
