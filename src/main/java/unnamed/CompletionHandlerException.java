package unnamed;

/**
 * A failure raised while a job completes.
 */
public class CompletionHandlerException extends RuntimeException {
}
