/*
 * Holds one value that any thread reads without locking, and notifies listeners after each
 * successful update.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A mutable state holder. Each listener in listeners runs after every change.
 */
public final class MutableState {
    public final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private volatile Object value;

    public MutableState(Object initial) {
        this.value = initial;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Sets update when the current value is expect; a null expect sets it whatever the value.
     */
    public boolean updateState(Object expect, Object update) {
        synchronized (this) {
            // The comparison is by identity, not equals, so an equal but distinct object counts as
            // a mismatch.
            if (expect != null && value != expect) {
                return false;
            }
            value = update;
        }
        // Listeners run on the caller's thread after the lock is released; the copy-on-write list
        // lets listeners be added while this loop runs.
        for (Runnable listener : listeners) {
            listener.run();
        }
        return true;
    }
}
