/*
 * Suspendable block that adds one interaction to its source. invoke builds a fresh copy for the
 * given completion through create, then runs the copy's body at once. The body never suspends, so
 * it returns NoValue straight away.
 */
package unnamed;

/**
 * Emits an interaction into its source; index 0 a press, 1 a release.
 */
public final class EmitInteraction extends SuspendLambda implements Function2 {
    public final InteractionSource source;
    public final Object interaction;
    public final int index;

    public EmitInteraction(InteractionSource source, Object interaction, Continuation completion, int index) {
        super(2, completion);
        this.source = source;
        this.interaction = interaction;
        this.index = index;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // A copy per call keeps each run's completion apart from this instance.
        return ((EmitInteraction) create((Continuation) completion, scope)).invokeSuspend(NoValue.INSTANCE);
    }

    @Override
    public Continuation create(Continuation completion, Object scope) {
        return new EmitInteraction(source, interaction, completion, index);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A Failure result is rethrown before anything is emitted.
        Results.throwOnFailure(result);
        // The list is copy-on-write, so readers iterating it see a snapshot that this add does not
        // change.
        source.interactions.add(interaction);
        return NoValue.INSTANCE;
    }
}
