/*
 * An object holding only the int tag fixed at construction.
 */
package unnamed;

/**
 * A lock object.
 */
public final class LockObject {
    public final int tag;

    public LockObject(int tag) {
        this.tag = tag;
    }
}
