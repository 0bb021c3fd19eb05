package unnamed;

/**
 * A read-only view of a ty0.
 */
public final class co0 {
    public final ty0 a;

    public co0(ty0 state) {
        this.a = state;
    }

    public Object getValue() {
        return a.getValue();
    }
}
