package unnamed;

/**
 * A job, the context element under the key q2.R.
 */
public interface k30 extends fk {
}
