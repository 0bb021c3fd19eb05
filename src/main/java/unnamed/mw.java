package unnamed;

/**
 * A function of one argument.
 */
public interface mw {
    Object b(Object argument);
}
