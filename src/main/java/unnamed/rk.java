package unnamed;

/**
 * How a coroutine starts.
 */
public enum rk {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED
}
