/*
 * Suspend lambda that records and clears a press on a ClickableNode, with variant 0 for press and
 * any other value for release. invoke builds a fresh instance through create, with the same node
 * and variant, and runs invokeSuspend at once; neither branch suspends, so the work finishes
 * before invoke returns. Both variants share node.pressInteraction: a press sets it, a release
 * reads and clears it, so a release without an earlier press does nothing.
 */
package unnamed;

public final class ToggleStateContinuation extends SuspendLambda implements Function2 {
    public final int variant;
    public final ClickableNode node;

    public ToggleStateContinuation(ClickableNode node, Continuation completion, int variant) {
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
                return new ToggleStateContinuation(node, completion, 0);
            default:
                // Any variant other than 0 is rebuilt as 1.
                return new ToggleStateContinuation(node, completion, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NoValue unit = NoValue.INSTANCE;
        ClickableNode node = this.node;

        // Variant 0 emits a new interaction and keeps it; variant 1 emits its release and clears it.
        switch (this.variant) {
            case 0:
                // Rethrows if obj carries a failed result, before the node is touched.
                Results.throwOnFailure(obj);
                // Only one interaction is kept at a time; a repeated press while pressInteraction is
                // set emits nothing.
                if (node.pressInteraction == null) {
                    PressInteraction interaction = new PressInteraction();
                    InteractionSource source = node.interactionSource;
                    if (source != null) {
                        // The emission is launched only when a source exists, but pressInteraction is
                        // updated either way so the stored state stays consistent.
                        Coroutines.launch(node.getCoroutineScope(), null, new EmitInteraction(source, interaction, null, 0), 3);
                    }
                    node.pressInteraction = interaction;
                }
                return unit;
            default:
                Results.throwOnFailure(obj);
                PressInteraction current = node.pressInteraction;
                if (current != null) {
                    // The release wraps the stored press, so observers can pair it with the press
                    // emitted earlier.
                    ReleaseInteraction release = new ReleaseInteraction(current);
                    InteractionSource source = node.interactionSource;
                    if (source != null) {
                        Coroutines.launch(node.getCoroutineScope(), null, new EmitInteraction(source, release, null, 1), 3);
                    }
                    // Cleared even when there is no source, so the next press starts a new
                    // interaction.
                    node.pressInteraction = null;
                }
                return unit;
        }
    }
}
