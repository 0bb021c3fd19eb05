package unnamed;

/**
 * A function of two arguments.
 */
public interface qw {
    Object f(Object a, Object b);
}
