package unnamed;

/**
 * A plain job under a parent job.
 */
public class m30 extends r30 {
    public m30(k30 parent) {
        super(true);
        O(parent);
    }

    // Whether this job handles a failure of its child.
    public boolean D(Throwable exception) {
        return true;
    }
}
