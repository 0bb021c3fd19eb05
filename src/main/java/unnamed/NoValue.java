package unnamed;

public final class NoValue {
    public static final o51 INSTANCE = o51.a;
}
