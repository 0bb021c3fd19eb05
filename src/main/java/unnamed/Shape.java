package unnamed;

/**
 * A shape.
 */
public interface Shape {
}
