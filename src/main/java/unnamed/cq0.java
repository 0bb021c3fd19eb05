package unnamed;

/**
 * A failed result.
 */
public class cq0 {
    public final Throwable a;

    public cq0(Throwable exception) {
        this.a = exception;
    }
}
