package unnamed;

/**
 * A press.
 */
public final class PressInteraction {
}
