/*
 * Each node holds one element and links to the chain before it through outer.
 */
package unnamed;

/**
 * A modifier chain: outer, then element.
 */
public class Modifier {
    public final Modifier outer;
    public final Object element;

    public Modifier(Modifier outer, Object element) {
        this.outer = outer;
        this.element = element;
    }
}
