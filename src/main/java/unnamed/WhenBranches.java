/*
 * noneMatched always throws IllegalStateException and never returns.
 */
package unnamed;

public final class WhenBranches {
    // No branch of a when matched.
    public static void noneMatched() {
        throw new IllegalStateException("No branch matched");
    }
}
