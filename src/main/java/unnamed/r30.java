package unnamed;

/**
 * A job that completes once. The job is the only element that these contexts hold, so a job's
 * context finds itself under q2.R, and adding another context gives that one.
 */
public abstract class r30 implements k30 {
    public boolean active;
    public k30 parent;
    private boolean completed;

    public r30(boolean active) {
        this.active = active;
    }

    public void O(k30 parent) {
        this.parent = parent;
    }

    public String C() {
        return "Job was cancelled";
    }

    public void N(zg exception) {
        throw exception;
    }

    // Called with the final state once the job has completed.
    public void V(Object state) {
    }

    // Completes the job with update and returns it, or Coroutines.ALREADY_COMPLETED when it had already completed.
    public Object R(Object update) {
        synchronized (this) {
            if (completed) {
                return Coroutines.ALREADY_COMPLETED;
            }
            completed = true;
            active = false;
        }
        V(update);
        return update;
    }

    // Called after R with the state that completed the job.
    public void y(Object state) {
    }

    @Override
    public fk l(Object key) {
        return key == q2.R ? this : null;
    }

    @Override
    public fk i(fk other) {
        return other;
    }
}
