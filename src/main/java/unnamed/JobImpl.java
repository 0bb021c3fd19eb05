/*
 * A plain job, active from the start, under an optional parent.
 */
package unnamed;

/**
 * A plain job under a parent job.
 */
public class JobImpl extends JobSupport {
    public JobImpl(Job parent) {
        super(true);
        initParentJob(parent);
    }

    // Whether this job handles a failure of its child.
    public boolean childCancelled(Throwable exception) {
        // Always true, so every child failure counts as handled by this job.
        return true;
    }
}
