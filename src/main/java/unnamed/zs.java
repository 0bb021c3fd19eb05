package unnamed;

import java.util.Locale;

public final class zs {
    // A fingerprint in the form that is compared: no colons, lower case.
    public static String F(String hex) {
        return hex.replace(":", "").toLowerCase(Locale.ROOT);
    }

    // Throws the failure of a failed result as it is.
    public static void I(Object result) {
        if (result instanceof cq0) {
            zs.<RuntimeException>rethrow(((cq0) result).a);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
