package unnamed;

/**
 * A shape.
 */
public interface e61 {
}
