/*
 * Base for a coroutine that is both the job tracking its own completion and the continuation that
 * receives its body's result. start launches the body in one of four modes, and failures raised
 * while launching are reported through resumeWith. resumeWith turns a failed result into a
 * CompletedExceptionally state and hands it to makeCompletingOnce. onCompletionInternal then
 * routes a final state to one of two overridable hooks, onCancelled or onCompleted. The context
 * built in the constructor contains this coroutine itself, and both context getters return that
 * same object.
 */
package unnamed;

/**
 * Constructor order matters: the parent job is read from the parent context and handed to
 * initParentJob before this.context is built from the parent context with plus(this).
 */
public abstract class AbstractCoroutine extends JobSupport implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        // A parent context without a Job entry gives null here, and initParentJob receives that
        // null as is.
        Job parentJob = (Job) parentContext.get(JobKey.INSTANCE);
        initParentJob(parentJob);
        this.context = parentContext.plus(this);
    }

    @Override
    public final String cancellationExceptionMessage() {
        // A subclass named Foo yields "Foo was cancelled". For an anonymous class, getSimpleName
        // is empty, so the message is just " was cancelled".
        return this.getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void handleOnCompletionException(CompletionHandlerException handler) {
        // Completion-handler failures are passed to Coroutines.handleException together with this
        // coroutine's own context, which includes this coroutine.
        Coroutines.handleException(this.context, handler);
    }

    @Override
    public final void onCompletionInternal(Object state) {
        // Exceptional states arrive as CompletedExceptionally. Their throwable and their
        // volatile-read flag go to onCancelled. Any other state is a plain value and goes to
        // onCompleted.
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally completed = (CompletedExceptionally) state;
            this.onCancelled(
                    completed.cause,
                    UnsafeAccess.UNSAFE.getIntVolatile(completed, CompletedExceptionally.HANDLED_OFFSET) != 0);
        } else {
            this.onCompleted(state);
        }
    }

    /**
     * No-op hook that subclasses may override for an exceptional final state; handled is true when
     * the state's flag was nonzero at the volatile read.
     */
    public void onCancelled(Throwable exception, boolean handled) {
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    /**
     * Branches on start's ordinal, so the declaration order of CoroutineStart's constants decides
     * which branch runs; any ordinal outside 0 to 3 reaches WhenBranches.noneMatched.
     */
    public final void start(CoroutineStart start, AbstractCoroutine receiver, Function2 block) {
        switch (start.ordinal()) {
            case 0:
                try {
                    // Case 0 creates the body with this as the continuation argument, wraps it
                    // with Continuations.intercepted and resumes it with NoValue. A throw is
                    // recorded as a Failure through resumeWith and is then still rethrown to the
                    // caller.
                    Continuations.resume(Continuations.intercepted(
                            Continuations.createCoroutineUnintercepted(receiver, this, block)), NoValue.INSTANCE);
                } catch (Throwable e) {
                    this.resumeWith(new Failure(e));
                    throw e;
                }
                break;
            case 1:
                // Started lazily: nothing runs here.
                break;
            case 2:
                // Case 2 performs the same launch without the catch, so a throw here reaches the
                // caller without being recorded through resumeWith.
                Continuations.intercepted(Continuations.createCoroutineUnintercepted(receiver, this, block))
                        .resumeWith(NoValue.INSTANCE);
                break;
            case 3:
                Object result;
                try {
                    // Case 3 runs the body on the calling thread after swapping this context in
                    // through ThreadContexts; the finally restores oldState even when the body
                    // throws.
                    Object oldState = ThreadContexts.updateThreadContext(this.context, null);
                    try {
                        if (!(block instanceof BaseContinuation)) {
                            result = Continuations.startUndispatched(block, receiver, this);
                        } else {
                            Coroutines.checkArity(2, block);
                            result = block.invoke(receiver, this);
                        }
                    } finally {
                        ThreadContexts.restoreThreadContext(this.context, oldState);
                    }
                } catch (Throwable e) {
                    // Unlike case 0, a throw in case 3 is recorded as a Failure and not rethrown,
                    // so the caller of start sees no exception.
                    this.resumeWith(new Failure(e));
                    return;
                }

                // COROUTINE_SUSPENDED means the body will complete later; any other value is its
                // immediate result and completes this coroutine right away.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    this.resumeWith(result);
                }
                break;
            default:
                WhenBranches.noneMatched();
        }
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable b = Results.exceptionOrNull(result);
        // Failures are wrapped as CompletedExceptionally states with the flag false. When
        // makeCompletingOnce returns Coroutines.ALREADY_COMPLETED, nothing is passed on to
        // afterCompletion.
        Object state = this.makeCompletingOnce(b != null ? new CompletedExceptionally(b, false) : result);
        if (state == Coroutines.ALREADY_COMPLETED) {
            return;
        }

        // afterCompletion receives the state returned by makeCompletingOnce, not the raw result
        // passed in.
        this.afterCompletion(state);
    }

    /**
     * No-op hook that subclasses may override; value is the non-exceptional state that reached
     * onCompletionInternal.
     */
    public void onCompleted(Object value) {
    }
}
