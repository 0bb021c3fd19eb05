package unnamed;

/**
 * An action.
 */
public interface yw {
}
