package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A mutable state holder. Each listener in a runs after every change.
 */
public final class ty0 {
    public final List<Runnable> a = new CopyOnWriteArrayList<>();
    private volatile Object value;

    public ty0(Object initial) {
        this.value = initial;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Sets update when the current value is expect; a null expect sets it whatever the value.
     */
    public boolean h(Object expect, Object update) {
        synchronized (this) {
            if (expect != null && value != expect) {
                return false;
            }
            value = update;
        }
        for (Runnable listener : a) {
            listener.run();
        }
        return true;
    }
}
