package unnamed;

/**
 * The state of a job that completed with a failure; handled is read through its offset b.
 */
public final class yg {
    public static final long b;

    static {
        try {
            b = f9.a.objectFieldOffset(yg.class.getDeclaredField("handled"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final Throwable a;
    private volatile int handled;

    public yg(Throwable exception, boolean handled) {
        this.a = exception;
        this.handled = handled ? 1 : 0;
    }
}
