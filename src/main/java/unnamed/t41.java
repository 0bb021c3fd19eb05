package unnamed;

/**
 * Static helpers of the coroutine runtime.
 */
public class t41 {
    // Returned by r30.R when the job has already completed.
    public static final Object r = new Object();

    public static ty0 g(Object initial) {
        return new ty0(initial);
    }

    // A failure that no one handles goes to the thread's uncaught exception handler.
    public static void u(fk context, zg exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    // Checks that block is a function of the given arity before it is called as one.
    public static void o(int arity, Object block) {
        if (arity != 2 || !(block instanceof qw)) {
            throw new ClassCastException(block + " is not a function of arity " + arity);
        }
    }
}
