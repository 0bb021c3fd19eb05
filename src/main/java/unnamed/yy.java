package unnamed;

/**
 * A press.
 */
public final class yy {
}
