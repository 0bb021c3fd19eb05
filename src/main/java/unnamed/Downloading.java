/*
 * Install state while downloading; MainActivity shows the fraction as a whole percent.
 */
package unnamed;

public final class Downloading extends InstallState {
    // From 0 to 1.
    public final float progress;

    public Downloading(float progress) {
        this.progress = progress;
    }
}
