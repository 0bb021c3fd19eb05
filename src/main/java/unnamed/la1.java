package unnamed;

public final class la1 {
    // Adds an offset to the chain; mask bit 0 leaves x at 0, bit 1 leaves y at 0.
    public static kc0 K(kc0 modifier, float x, float y, int mask) {
        return new kc0(modifier, new float[] {(mask & 1) != 0 ? 0F : x, (mask & 2) != 0 ? 0F : y});
    }
}
