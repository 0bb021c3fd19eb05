/*
 * Identity key that JobSupport.get matches with ==.
 */
package unnamed;

public final class JobKey {
    // The key of the job in a context.
    public static final JobKey INSTANCE = new JobKey();
}
