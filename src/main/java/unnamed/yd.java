package unnamed;

public final class yd {
    public static kc0 r(kc0 modifier, j1 block) {
        return new kc0(modifier, block);
    }
}
