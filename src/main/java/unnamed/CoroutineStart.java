/*
 * Launch modes of a coroutine; Coroutines.launch always passes DEFAULT.
 */
package unnamed;

/**
 * How a coroutine starts.
 */
public enum CoroutineStart {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED
}
