package unnamed;

/**
 * A continuation whose body is o: resuming it runs o and resumes its completion with the outcome,
 * unless o suspended.
 */
public abstract class ga implements zj {
    public final zj completion;

    public ga(zj completion) {
        this.completion = completion;
    }

    public abstract Object o(Object result);

    // Makes a fresh continuation of this block for completion and value.
    public zj m(zj completion, Object value) {
        throw new UnsupportedOperationException("create is not overridden");
    }

    @Override
    public fk e() {
        return completion.e();
    }

    @Override
    public final void g(Object result) {
        Object outcome;
        try {
            outcome = o(result);
            if (outcome == pk.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable e) {
            outcome = new Failure(e);
        }
        completion.g(outcome);
    }
}
