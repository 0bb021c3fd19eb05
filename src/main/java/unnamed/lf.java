package unnamed;

/**
 * A node that keeps the press that it emitted (H) into its interaction source (u).
 */
public class lf {
    public yy H;
    public ud0 u;
    private final JobImpl job = new JobImpl(null);

    // The node's coroutine scope.
    public final CoroutineScope o0() {
        return () -> job;
    }
}
