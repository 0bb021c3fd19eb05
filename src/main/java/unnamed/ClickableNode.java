/*
 * Keeps the press it last emitted and the source it went to, together with a job of its own.
 */
package unnamed;

/**
 * A node that keeps the press that it emitted (pressInteraction) into its
 * interaction source.
 */
public class ClickableNode {
    public PressInteraction pressInteraction;
    public InteractionSource interactionSource;
    /**
     * A root job with no parent.
     */
    private final JobImpl job = new JobImpl(null);

    // The node's coroutine scope.
    public final CoroutineScope getCoroutineScope() {
        // The scope's context is the node's job, so what is launched in it runs under that job.
        return () -> job;
    }
}
