package unnamed;

/**
 * A frame of a coroutine's stack: d gives its caller.
 */
public interface qk {
    qk d();
}
