package unnamed;

/**
 * The empty modifier chain.
 */
public final class hc0 extends kc0 {
    public static final hc0 a = new hc0();

    private hc0() {
        super(null, null);
    }
}
