package unnamed;

public final class NoOpExceptionHandler extends m30 {
    @Override
    public final boolean D(Throwable th) {
        // Always returns false, declining every Throwable passed to it.
        return false;
    }

    public NoOpExceptionHandler(k30 parent) {
        super(parent);
    }
}
