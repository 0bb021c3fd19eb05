/*
 * Builds one shared modifier chain when the class loads: the empty modifier, then a block,
 * semantics with a true flag, then an offset with 0 and 10.
 */
package unnamed;

public abstract class ElevationSpecs {
    public static final Modifier rotationSpec;

    static {
        ModifierBlock first = new ModifierBlock(0);
        EmptyModifier base = EmptyModifier.INSTANCE;
        Modifiers.offset(Modifiers.semantics(Modifiers.then(base, first), true, new SemanticsBlock(1)), 10.0F, 0.0F, 2);
        rotationSpec = Modifiers.offset(Modifiers.semantics(Modifiers.then(base, new ModifierBlock(1)), true, new SemanticsBlock(2)), 0.0F, 10.0F, 1);
    }
}
