/*
 * Closes a resource on a failure path without losing the first failure.
 */
package unnamed;

public final class Closeables {
    // Closes after a failed block; a failure to close is added to the block's failure.
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            // The close error is recorded on cause instead of thrown, so the caller rethrows cause
            // alone.
            cause.addSuppressed(closeError);
        }
    }
}
