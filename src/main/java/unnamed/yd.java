package unnamed;

public final class yd {
    // Closes after a failed block; a failure to close is added to the block's failure.
    public static void h(AutoCloseable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    public static void w(zj continuation, Object result) {
        continuation.g(result);
    }

    public static kc0 r(kc0 modifier, j1 block) {
        return new kc0(modifier, block);
    }
}
