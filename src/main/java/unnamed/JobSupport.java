/*
 * Base job whose completion happens once, guarded by the object's lock. makeCompletingOnce sets
 * completed and clears active under the lock, then calls onCompletionInternal outside it. Only the
 * first call therefore runs completion; later calls get ALREADY_COMPLETED. As a context, the job
 * holds only itself.
 */
package unnamed;

/**
 * A job that completes once. The job is the only element that these contexts hold, so a job's
 * context finds itself under JobKey.INSTANCE, and adding another context gives that one.
 */
public abstract class JobSupport implements Job {
    public boolean active;
    public Job parent;
    private boolean completed;

    public JobSupport(boolean active) {
        this.active = active;
    }

    public void initParentJob(Job parent) {
        this.parent = parent;
    }

    public String cancellationExceptionMessage() {
        return "Job was cancelled";
    }

    public void handleOnCompletionException(CompletionHandlerException exception) {
        // Rethrows by default; subclasses may handle the exception another way.
        throw exception;
    }

    // Called with the final state once the job has completed.
    public void onCompletionInternal(Object state) {
    }

    // Completes the job with update and returns it, or Coroutines.ALREADY_COMPLETED when it had already completed.
    public Object makeCompletingOnce(Object update) {
        // The check and the set happen in one synchronized block, so two threads completing at
        // once cannot both succeed.
        synchronized (this) {
            if (completed) {
                return Coroutines.ALREADY_COMPLETED;
            }
            completed = true;
            active = false;
        }
        // Runs outside the lock. A second call made during this hook already sees completed and
        // returns ALREADY_COMPLETED.
        onCompletionInternal(update);
        return update;
    }

    // Called after makeCompletingOnce with the state that completed the job.
    public void afterCompletion(Object state) {
    }

    @Override
    public CoroutineContext get(Object key) {
        return key == JobKey.INSTANCE ? this : null;
    }

    @Override
    public CoroutineContext plus(CoroutineContext other) {
        // The current job is dropped, and the result is other, whatever it holds.
        return other;
    }
}
