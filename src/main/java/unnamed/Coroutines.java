/*
 * Shared entry points of the runtime: launching a coroutine in a scope, reporting unhandled
 * completion failures and checking a block's arity.
 */
package unnamed;

/**
 * Static helpers of the coroutine runtime.
 */
public class Coroutines {
    // Returned by JobSupport.makeCompletingOnce when the job has already completed.
    public static final Object ALREADY_COMPLETED = new Object();

    public static MutableState mutableState(Object initial) {
        return new MutableState(initial);
    }

    // A failure that no one handles goes to the thread's uncaught exception handler.
    public static void handleException(CoroutineContext context, CompletionHandlerException exception) {
        Thread thread = Thread.currentThread();
        // The context is not consulted; the handler of the thread that is running receives the
        // exception.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    // Checks that block is a function of the given arity before it is called as one.
    public static void checkArity(int arity, Object block) {
        // Only arity 2 passes, and only for a Function2. Any other arity throws, even for a
        // matching block.
        if (arity != 2 || !(block instanceof Function2)) {
            throw new ClassCastException(block + " is not a function of arity " + arity);
        }
    }

    // Launches block in scope in DEFAULT mode; mask bit 0 leaves out context.
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        // With bit 0 set, the scope's own context is used. Otherwise context is added with plus,
        // which for a JobSupport scope context gives context itself.
        CoroutineContext parent = (mask & 1) != 0
                ? scope.getCoroutineContext() : scope.getCoroutineContext().plus(context);
        // Created active, the coroutine is both the receiver and the completion of block.
        AbstractCoroutine coroutine = new AbstractCoroutine(parent, true) {
        };
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
        return coroutine;
    }
}
