/*
 * Keeps one context per thread; each update must be paired with a restore of the value it
 * returned, with nested calls undone innermost first.
 */
package unnamed;

public final class ThreadContexts {
    private static final ThreadLocal<CoroutineContext> current = new ThreadLocal<>();

    // Makes context the thread's context and returns the one before.
    public static Object updateThreadContext(CoroutineContext context, Object unused) {
        Object old = current.get();
        current.set(context);
        return old;
    }

    public static void restoreThreadContext(CoroutineContext context, Object old) {
        current.set((CoroutineContext) old);
    }
}
