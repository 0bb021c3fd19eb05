/*
 * Base of step-by-step continuations. resumeWith turns one run of invokeSuspend into either a
 * pause or a result for the completion, so results pass outward one level at a time.
 */
package unnamed;

/**
 * A continuation whose body is invokeSuspend: resuming it runs invokeSuspend and resumes its
 * completion with the outcome, unless invokeSuspend suspended.
 */
public abstract class BaseContinuation implements Continuation {
    public final Continuation completion;

    public BaseContinuation(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    // Makes a fresh continuation of this block for completion and value.
    public Continuation create(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create is not overridden");
    }

    @Override
    public CoroutineContext getContext() {
        // It has no context of its own and uses that of the continuation it completes.
        return completion.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            // A suspended body will be resumed later, so completion must not be resumed now.
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable e) {
            // A thrown failure is wrapped and passed on like a value, so the completion sees it
            // instead of the caller.
            outcome = new Failure(e);
        }
        completion.resumeWith(outcome);
    }
}
