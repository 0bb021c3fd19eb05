package unnamed;

public final class j51 {
    public static boolean a(long a, long b) {
        return a == b;
    }
}
