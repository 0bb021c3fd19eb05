/*
 * Helpers for sizing and sorting iterables.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class Iterables {
    // The size of a collection, or 10 for any other iterable.
    public static int collectionSizeOrDefault(Iterable items) {
        // Iterables that are not collections get 10 without being walked.
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }

    /**
     * Copies into a new list before sorting, so items keeps its order. The sort is stable, so
     * equal items keep their relative order.
     */
    public static List sortedWith(Iterable items, Comparator comparator) {
        List sorted = new ArrayList();
        items.forEach(sorted::add);
        sorted.sort(comparator);
        return sorted;
    }
}
