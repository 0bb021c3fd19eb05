/*
 * Holds a fixed int index; Modifiers.semantics puts one into a chain.
 */
package unnamed;

public final class SemanticsBlock {
    public final int index;

    public SemanticsBlock(int index) {
        this.index = index;
    }
}
