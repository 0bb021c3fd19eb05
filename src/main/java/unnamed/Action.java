package unnamed;

/**
 * An action.
 */
public interface Action {
}
