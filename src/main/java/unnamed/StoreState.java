/*
 * An immutable snapshot; changes come from the mask constructor and from copy, which both build
 * new instances.
 */
package unnamed;

/**
 * The store list as last loaded, when it was checked, the last refresh's error and whether a
 * refresh runs. In a mask, bit 0 stands for list, 1 refreshedAt, 2 error, 3 refreshing.
 */
public final class StoreState {
    public final StoreList list;
    public final long refreshedAt;
    public final StoreError error;
    public final boolean refreshing;

    public StoreState(StoreList list, long refreshedAt, StoreError error, boolean refreshing) {
        this.list = list;
        this.refreshedAt = refreshedAt;
        this.error = error;
        this.refreshing = refreshing;
    }

    // A set bit takes the default: no list, time 0, no error, not refreshing.
    public StoreState(StoreList list, long refreshedAt, int mask) {
        // Error and refreshing always start as null and false; for example, mask 3 gives no list
        // and time 0.
        this((mask & 1) != 0 ? null : list, (mask & 2) != 0 ? 0L : refreshedAt, null, false);
    }

    // A set bit keeps the value of state.
    public static StoreState copy(StoreState state, StoreError error, boolean refreshing, int mask) {
        // List and time always come from state; for example, copy(s, Offline, true, 8) sets the
        // error to Offline and keeps s.refreshing.
        return new StoreState(state.list, state.refreshedAt,
                (mask & 4) != 0 ? state.error : error,
                (mask & 8) != 0 ? state.refreshing : refreshing);
    }
}
