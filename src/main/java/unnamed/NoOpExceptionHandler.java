/*
 * Job bound to a parent whose childCancelled answers false for every throwable.
 */
package unnamed;

public final class NoOpExceptionHandler extends JobImpl {
    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    public NoOpExceptionHandler(Job parent) {
        super(parent);
    }
}
