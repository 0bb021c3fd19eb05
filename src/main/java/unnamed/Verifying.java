/*
 * The single InstallState instance shared for the verifying step.
 */
package unnamed;

public final class Verifying extends InstallState {
    public static final Verifying INSTANCE = new Verifying();
}
