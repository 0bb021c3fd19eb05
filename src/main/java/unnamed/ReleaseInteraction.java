/*
 * Keeps the PressInteraction it ends, fixed at construction.
 */
package unnamed;

/**
 * The release of a press.
 */
public final class ReleaseInteraction {
    public final PressInteraction press;

    public ReleaseInteraction(PressInteraction press) {
        this.press = press;
    }
}
