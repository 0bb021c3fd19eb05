package unnamed;

/**
 * A value that factory builds once, on the first getValue of any thread.
 */
public final class LazyValue {
    private bw factory;
    private volatile Object value;

    public LazyValue(bw factory) {
        this.factory = factory;
    }

    public Object getValue() {
        Object built = value;
        if (built == null) {
            synchronized (this) {
                built = value;
                if (built == null) {
                    built = factory.a();
                    value = built;
                    factory = null;
                }
            }
        }
        return built;
    }
}
