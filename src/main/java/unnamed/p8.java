package unnamed;

public final class p8 {
    // No branch of a when matched.
    public static void l() {
        throw new IllegalStateException("No branch matched");
    }
}
