package unnamed;

/**
 * A job, the context element under the key JobKey.INSTANCE.
 */
public interface Job extends CoroutineContext {
}
