package unnamed;

public final class y2 {
    public static int a(float value, int acc, int factor) {
        return (Float.hashCode(value) + acc) * factor;
    }

    public static int b(int value, int acc, int factor) {
        return (Integer.hashCode(value) + acc) * factor;
    }

    public static int e(long value, int acc, int factor) {
        return (Long.hashCode(value) + acc) * factor;
    }
}
