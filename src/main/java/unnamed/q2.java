package unnamed;

public final class q2 {
    // The key of the job in a context.
    public static final q2 R = new q2();
}
