/*
 * A single shared instance, built with null for both Modifier arguments.
 */
package unnamed;

/**
 * The empty modifier chain.
 */
public final class EmptyModifier extends Modifier {
    public static final EmptyModifier INSTANCE = new EmptyModifier();

    private EmptyModifier() {
        super(null, null);
    }
}
