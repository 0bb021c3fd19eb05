/*
 * Wraps a thrown exception so it can be passed on as a continuation result.
 */
package unnamed;

/**
 * A failed result.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
