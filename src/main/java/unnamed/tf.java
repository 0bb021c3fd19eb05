package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class tf {
    public static List h0(Iterable items, Comparator comparator) {
        List sorted = new ArrayList();
        items.forEach(sorted::add);
        sorted.sort(comparator);
        return sorted;
    }
}
