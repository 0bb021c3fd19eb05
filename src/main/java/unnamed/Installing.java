package unnamed;

/**
 * One shared instance, so MainActivity compares against it with ==.
 */
public final class Installing extends InstallState {
    public static final Installing INSTANCE = new Installing();
}
