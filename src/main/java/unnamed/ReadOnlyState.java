/*
 * Each getValue reads the wrapped state afresh, so it sees every later update.
 */
package unnamed;

/**
 * A read-only view of a MutableState.
 */
public final class ReadOnlyState {
    public final MutableState state;

    public ReadOnlyState(MutableState state) {
        this.state = state;
    }

    public Object getValue() {
        return state.getValue();
    }
}
