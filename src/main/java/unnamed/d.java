package unnamed;

/**
 * Emits an interaction into its source; index 0 a press, 1 a release.
 */
public final class d extends SuspendLambda implements Function2 {
    public final ud0 source;
    public final Object interaction;
    public final int index;

    public d(ud0 source, Object interaction, Continuation completion, int index) {
        super(2, completion);
        this.source = source;
        this.interaction = interaction;
        this.index = index;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((d) create((Continuation) completion, scope)).invokeSuspend(NoValue.INSTANCE);
    }

    @Override
    public Continuation create(Continuation completion, Object scope) {
        return new d(source, interaction, completion, index);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Results.throwOnFailure(result);
        source.a.add(interaction);
        return NoValue.INSTANCE;
    }
}
