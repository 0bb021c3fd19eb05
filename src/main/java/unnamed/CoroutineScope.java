/*
 * Anything that gives a coroutine context, as ClickableNode does with its job.
 */
package unnamed;

/**
 * A coroutine scope: getCoroutineContext gives its context.
 */
public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
