package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An interaction source: a holds what was emitted into it, in order.
 */
public final class ud0 {
    public final List<Object> a = new CopyOnWriteArrayList<>();
}
