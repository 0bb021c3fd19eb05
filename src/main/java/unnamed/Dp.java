/*
 * Float.compare, unlike ==, counts NaN as equal to NaN and tells 0.0 from -0.0.
 */
package unnamed;

public final class Dp {
    public static boolean areEqual(float a, float b) {
        return Float.compare(a, b) == 0;
    }
}
