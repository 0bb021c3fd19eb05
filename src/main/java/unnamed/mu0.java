package unnamed;

public final class mu0 {
    // Adds semantics to the chain.
    public static kc0 a(kc0 modifier, boolean mergeDescendants, m0 properties) {
        return new kc0(modifier, properties);
    }
}
