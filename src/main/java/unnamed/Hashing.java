/*
 * Steps of a running hash that add the value's hash to acc and then multiply by factor; for int
 * value 5, acc 0 and factor 31, (5 + 0) × 31 gives 155.
 */
package unnamed;

public final class Hashing {
    public static int combine(float value, int acc, int factor) {
        return (Float.hashCode(value) + acc) * factor;
    }

    public static int combine(int value, int acc, int factor) {
        return (Integer.hashCode(value) + acc) * factor;
    }

    public static int combine(long value, int acc, int factor) {
        return (Long.hashCode(value) + acc) * factor;
    }
}
