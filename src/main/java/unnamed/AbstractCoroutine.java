package unnamed;

/**
 * Constructor order matters: the parent job is read from the parent context and handed to O before
 * this.context is built from the parent context with i(this).
 */
public abstract class AbstractCoroutine extends r30 implements zj, ok {
    public final fk context;

    public AbstractCoroutine(fk parentContext, boolean active) {
        super(active);
        k30 parentJob = (k30) parentContext.l(q2.R);
        O(parentJob);
        this.context = parentContext.i(this);
    }

    @Override
    public final String C() {
        return this.getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void N(zg handler) {
        Coroutines.handleException(this.context, handler);
    }

    @Override
    public final void V(Object state) {
        // Exceptional states arrive as yg. Their throwable and their volatile-read flag go to d0.
        // Any other state is a plain value and goes to e0.
        if (state instanceof yg) {
            yg completed = (yg) state;
            this.d0(
                    completed.a,
                    f9.a.getIntVolatile(completed, yg.b) != 0);
        } else {
            this.e0(state);
        }
    }

    /**
     * Hook for exceptional completion. It does nothing unless a subclass overrides it.
     */
    public void d0(Throwable exception, boolean handled) {
    }

    @Override
    public final fk e() {
        return this.context;
    }

    @Override
    public final fk f() {
        return this.context;
    }

    public final void f0(rk start, AbstractCoroutine receiver, Function2 block) {
        switch (start.ordinal()) {
            case 0:
                try {
                    // If starting the block throws, the coroutine is first completed with that
                    // failure, and then the exception propagates.
                    yd.w(cr.v(cr.r(receiver, this, block)), NoValue.INSTANCE);
                } catch (Throwable e) {
                    this.g(new Failure(e));
                    throw e;
                }
                break;
            case 1:
                // Started lazily: nothing runs here.
                break;
            case 2:
                cr.v(cr.r(receiver, this, block)).g(NoValue.INSTANCE);
                break;
            case 3:
                Object result;
                try {
                    // Runs the block on the calling thread with this context installed. The
                    // finally block restores the previous state even when the block throws.
                    Object oldState = qb0.T(this.context, null);
                    try {
                        if (!(block instanceof ga)) {
                            result = cr.T(block, receiver, this);
                        } else {
                            Coroutines.checkArity(2, block);
                            result = block.invoke(receiver, this);
                        }
                    } finally {
                        qb0.M(this.context, oldState);
                    }
                } catch (Throwable e) {
                    // In this mode a failure only completes the coroutine. It is not rethrown to
                    // the caller.
                    this.g(new Failure(e));
                    return;
                }

                // A suspended block resumes this continuation later, so completing it here as well
                // would complete it twice.
                if (result != pk.COROUTINE_SUSPENDED) {
                    this.g(result);
                }
                break;
            default:
                p8.l();
        }
    }

    @Override
    public final void g(Object result) {
        Throwable b = Results.exceptionOrNull(result);
        // Failures are wrapped as yg states with the flag false. When R returns Coroutines.ALREADY_COMPLETED, nothing is
        // passed on to y.
        Object state = this.R(b != null ? new yg(b, false) : result);
        if (state == Coroutines.ALREADY_COMPLETED) {
            return;
        }

        this.y(state);
    }

    public void e0(Object value) {
    }
}
