package unnamed;

public enum pk {
    COROUTINE_SUSPENDED
}
