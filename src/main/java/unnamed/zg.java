package unnamed;

/**
 * A failure raised while a job completes.
 */
public class zg extends RuntimeException {
}
