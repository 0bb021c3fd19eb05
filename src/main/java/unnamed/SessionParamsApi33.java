/*
 * Marks an install session as coming from a store; this needs API level 33.
 */
package unnamed;

import android.content.pm.PackageInstaller;

public final class SessionParamsApi33 {
    public static void configure(PackageInstaller.SessionParams params) {
        params.setPackageSource(PackageInstaller.PACKAGE_SOURCE_STORE);
    }
}
