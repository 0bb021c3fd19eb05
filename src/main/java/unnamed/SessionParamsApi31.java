/*
 * Marks an install session as needing no user action; callers must be on API level 31 or later.
 */
package unnamed;

import android.content.pm.PackageInstaller;

public final class SessionParamsApi31 {
    // An app store updates its own installs without asking where the system allows it.
    public static void configure(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
