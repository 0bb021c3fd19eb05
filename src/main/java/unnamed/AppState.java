/*
 * Global flag that MainActivity sets in onResume and clears in onPause; volatile, so other threads
 * see each change.
 */
package unnamed;

public final class AppState {
    // True while the main screen is shown.
    public static volatile boolean inForeground;
}
