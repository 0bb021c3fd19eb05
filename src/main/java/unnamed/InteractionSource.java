/*
 * Records interactions such as presses and releases in a copy-on-write list, so they can be added
 * while others read.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An interaction source: interactions holds what was emitted into it, in order.
 */
public final class InteractionSource {
    public final List<Object> interactions = new CopyOnWriteArrayList<>();
}
