package unnamed;

/**
 * The unit value.
 */
public final class o51 {
    public static final o51 a = new o51();

    private o51() {
    }
}
