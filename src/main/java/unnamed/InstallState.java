package unnamed;

/**
 * Where the install of one package stands.
 */
public class InstallState {
    // The system installer waits for the user to confirm.
    public static final InstallState AWAITING_CONFIRMATION = new InstallState();
}
