package unnamed;

public final class go {
    public static boolean b(float a, float b) {
        return Float.compare(a, b) == 0;
    }
}
