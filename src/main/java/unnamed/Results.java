/*
 * Reads results that are either a plain value or a Failure wrapping a throwable.
 */
package unnamed;

public final class Results {
    // The throwable of a failed result, or null.
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    // Throws the failure of a failed result as it is.
    public static void throwOnFailure(Object result) {
        if (result instanceof Failure) {
            Results.<RuntimeException>rethrow(((Failure) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
