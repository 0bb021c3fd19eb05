/*
 * Compares two packed long values for exact equality.
 */
package unnamed;

public final class Color {
    public static boolean areEqual(long a, long b) {
        return a == b;
    }
}
