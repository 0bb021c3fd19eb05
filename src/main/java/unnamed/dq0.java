package unnamed;

public final class dq0 {
    // The throwable of a failed result, or null.
    public static Throwable a(Object result) {
        return result instanceof cq0 ? ((cq0) result).a : null;
    }
}
