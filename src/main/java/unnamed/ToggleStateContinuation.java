package unnamed;

public final class ToggleStateContinuation extends SuspendLambda implements Function2 {
    public final int variant;
    public final lf node;

    public ToggleStateContinuation(lf node, Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.node = node;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NoValue unit = NoValue.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        switch (this.variant) {
            case 0:
                ((ToggleStateContinuation) create(completion, scope)).invokeSuspend(unit);
                return unit;
            default:
                ((ToggleStateContinuation) create(completion, scope)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object obj2) {
        switch (this.variant) {
            case 0:
                // Each invocation gets a fresh continuation with the same node and variant.
                return new ToggleStateContinuation(node, completion, 0);
            default:
                return new ToggleStateContinuation(node, completion, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NoValue unit = NoValue.INSTANCE;
        lf node = this.node;

        // Variant 0 emits a new interaction and keeps it; variant 1 emits its release and clears it.
        switch (this.variant) {
            case 0:
                Results.throwOnFailure(obj);
                // Only one interaction is kept at a time; a repeated press while H is set emits
                // nothing.
                if (node.H == null) {
                    yy interaction = new yy();
                    ud0 source = node.u;
                    if (source != null) {
                        // The emission is launched only when a source exists, but H is updated
                        // either way so the stored state stays consistent.
                        Coroutines.launch(node.o0(), null, new d(source, interaction, null, 0), 3);
                    }
                    node.H = interaction;
                }
                return unit;
            default:
                Results.throwOnFailure(obj);
                yy current = node.H;
                // A release without a stored interaction is ignored.
                if (current != null) {
                    zy release = new zy(current);
                    ud0 source = node.u;
                    if (source != null) {
                        Coroutines.launch(node.o0(), null, new d(source, release, null, 1), 3);
                    }
                    node.H = null;
                }
                return unit;
        }
    }
}
