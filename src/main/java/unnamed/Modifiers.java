/*
 * Static helpers that each return a new Modifier wrapping the given chain, leaving that chain
 * unchanged.
 */
package unnamed;

public final class Modifiers {
    // Adds an offset to the chain; mask bit 0 leaves x at 0, bit 1 leaves y at 0.
    public static Modifier offset(Modifier modifier, float x, float y, int mask) {
        // Example: x 5, y 3 and mask 1 give {0, 3}; mask 3 gives {0, 0}.
        return new Modifier(modifier, new float[] {(mask & 1) != 0 ? 0F : x, (mask & 2) != 0 ? 0F : y});
    }

    // Adds semantics to the chain.
    public static Modifier semantics(Modifier modifier, boolean mergeDescendants, SemanticsBlock properties) {
        return new Modifier(modifier, properties);
    }

    public static Modifier then(Modifier modifier, ModifierBlock block) {
        return new Modifier(modifier, block);
    }
}
