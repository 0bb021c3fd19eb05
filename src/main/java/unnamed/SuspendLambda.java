/*
 * A BaseContinuation that also records the arity given at construction.
 */
package unnamed;

/**
 * A suspend lambda that takes arity arguments.
 */
public abstract class SuspendLambda extends BaseContinuation {
    public final int arity;

    public SuspendLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }
}
