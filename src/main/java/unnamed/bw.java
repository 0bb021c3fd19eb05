package unnamed;

/**
 * A function of no arguments.
 */
public interface bw {
    Object a();
}
