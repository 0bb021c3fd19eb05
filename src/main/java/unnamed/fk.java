package unnamed;

/**
 * A coroutine context: l finds the element of a key, i adds another context.
 */
public interface fk {
    fk l(Object key);

    fk i(fk other);
}
