/*
 * Links the frames of a running coroutine so its callers can be walked upward.
 */
package unnamed;

/**
 * A frame of a coroutine's stack: getCallerFrame gives its caller.
 */
public interface CoroutineStackFrame {
    CoroutineStackFrame getCallerFrame();
}
