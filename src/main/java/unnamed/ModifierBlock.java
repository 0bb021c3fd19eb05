/*
 * Holds a fixed int index; Modifiers.then adds one to a chain.
 */
package unnamed;

public final class ModifierBlock {
    public final int index;

    public ModifierBlock(int index) {
        this.index = index;
    }
}
