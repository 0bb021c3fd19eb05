package unnamed;

/**
 * A modifier chain: outer, then element.
 */
public class kc0 {
    public final kc0 outer;
    public final Object element;

    public kc0(kc0 outer, Object element) {
        this.outer = outer;
        this.element = element;
    }
}
