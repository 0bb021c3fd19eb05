/*
 * resumeWith takes either a value or a Failure that wraps a thrown exception.
 */
package unnamed;

/**
 * A continuation: its context, and resumeWith to resume it with a result.
 */
public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
