package unnamed;

/**
 * A coroutine scope: f gives its context.
 */
public interface ok {
    fk f();
}
