/*
 * Holds the failure a job ended with, plus a handled flag kept as an int so it can be read and
 * changed through a field offset computed once.
 */
package unnamed;

/**
 * The state of a job that completed with a failure; handled is read through
 * its offset HANDLED_OFFSET.
 */
public final class CompletedExceptionally {
    public static final long HANDLED_OFFSET;

    static {
        try {
            // The offset is looked up once, when the class loads. A missing field fails class
            // initialization.
            HANDLED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(CompletedExceptionally.class.getDeclaredField("handled"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final Throwable cause;
    private volatile int handled;

    public CompletedExceptionally(Throwable exception, boolean handled) {
        this.cause = exception;
        // Stored as 1 or 0 to fit the int field reached through the offset.
        this.handled = handled ? 1 : 0;
    }
}
