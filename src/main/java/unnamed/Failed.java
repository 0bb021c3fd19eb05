/*
 * Install state after a failure, with the InstallError that stopped it.
 */
package unnamed;

public final class Failed extends InstallState {
    public final InstallError reason;

    public Failed(InstallError reason) {
        this.reason = reason;
    }
}
