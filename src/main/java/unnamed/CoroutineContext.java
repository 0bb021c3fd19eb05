/*
 * Context lookup and combination; JobSupport implements these with the job as the only element.
 */
package unnamed;

/**
 * A coroutine context: get finds the element of a key, plus adds another context.
 */
public interface CoroutineContext {
    CoroutineContext get(Object key);

    CoroutineContext plus(CoroutineContext other);
}
