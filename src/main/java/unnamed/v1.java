package unnamed;

/**
 * A lock object.
 */
public final class v1 {
    public final int a;

    public v1(int a) {
        this.a = a;
    }
}
