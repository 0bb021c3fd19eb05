/*
 * Builds the value at most once by double-checked locking: a volatile read, then a recheck under
 * the lock.
 */
package unnamed;

/**
 * A value that factory builds once, on the first getValue of any thread.
 */
public final class LazyValue {
    private Function0 factory;
    private volatile Object value;

    public LazyValue(Function0 factory) {
        this.factory = factory;
    }

    public Object getValue() {
        Object built = value;
        if (built == null) {
            synchronized (this) {
                built = value;
                if (built == null) {
                    // If invoke throws, value stays null and factory is kept, so the next call
                    // tries again.
                    built = factory.invoke();
                    value = built;
                    factory = null;
                }
            }
        }
        return built;
    }
}
