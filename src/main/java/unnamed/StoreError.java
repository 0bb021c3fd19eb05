/*
 * Why the last refresh of the store list failed.
 */
package unnamed;

public enum StoreError {
    BadList,
    Server,
    Offline
}
