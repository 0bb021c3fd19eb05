/*
 * Reacts to package installer status broadcasts for one app at a time, named by a package extra. A
 * pending confirmation sets the installer state, then either opens the system confirm screen or
 * posts a notice when the app is not in front or the screen fails to start. Success and abort drop
 * the downloaded APK and cancel that package's notification, and success also posts an "installed"
 * notice when in the background. Any other status records a failure with its message.
 */
package com.bridavo.wellspring.install;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.bridavo.wellspring.R;
import com.bridavo.wellspring.ui.MainActivity;

import java.util.Objects;

import unnamed.ApkInstaller;
import unnamed.Api33;
import unnamed.AppState;
import unnamed.Apps;
import unnamed.Failure;
import unnamed.InstallState;
import unnamed.NoValue;
import unnamed.Notices;
import unnamed.NotificationBuilder;
import unnamed.Results;
import unnamed.TextUtil;

// Handles the result of a package installer session.
public final class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions or without a package name are ignored, since the result
        // cannot be tied to an app.
        if (!Objects.equals(intent.getAction(), "com.bridavo.wellspring.INSTALL_RESULT")) {
            return;
        }
        String packageName = intent.getStringExtra("com.bridavo.wellspring.extra.APP_PACKAGE");
        if (packageName == null) {
            return;
        }
        String appName = intent.getStringExtra("com.bridavo.wellspring.extra.APP_NAME");
        if (appName == null) {
            appName = packageName;
        }
        ApkInstaller installer = Apps.from(context).getInstaller();
        // A missing status reads as STATUS_FAILURE and lands in the final branch.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm;
            // From API 33 the typed extra lookup is used through Api33; older versions use the
            // untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                confirm = Api33.getIntentExtra(intent);
            } else {
                confirm = intent.getParcelableExtra("android.intent.extra.INTENT");
            }
            // Without a confirm intent the user cannot approve, so the install is marked failed.
            if (confirm == null) {
                installer.failInstall(packageName, "no confirm screen");
                return;
            }
            installer.putState(packageName, InstallState.AWAITING_CONFIRMATION);
            // In the background the user is asked through a notification; in front the screen opens directly.
            if (!AppState.inForeground) {
                Notices.postConfirm(context, packageName, appName, confirm);
                return;
            }
            Object outcome;
            // If starting the screen throws, the same notice as in the background is posted
            // instead.
            try {
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                outcome = NoValue.INSTANCE;
            } catch (Throwable e) {
                outcome = new Failure(e);
            }
            if (Results.exceptionOrNull(outcome) != null) {
                Notices.postConfirm(context, packageName, appName, confirm);
            }
        } else if (status == PackageInstaller.STATUS_SUCCESS) {
            installer.removeApk(packageName);
            // The id keeps the low 16 bits of the hash and adds 1000, so it falls between 1000 and
            // 66535; for a hash of 0x12345678 it is 0x5678 plus 1000, which is 23136. The same
            // formula appears in all three branches, so any change must be made in each.
            context.getSystemService(NotificationManager.class).cancel((packageName.hashCode() & 0xffff) + 1000);
            if (!AppState.inForeground) {
                // Request code 0 with FLAG_UPDATE_CURRENT means every such notice shares one
                // PendingIntent that opens MainActivity.
                PendingIntent activity = PendingIntent.getActivity(context, 0,
                        new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationBuilder builder = new NotificationBuilder(context);
                builder.notification.icon = R.drawable.ic_tile;
                builder.contentIntent = activity;
                builder.contentTitle = NotificationBuilder.limitLength(
                        context.getString(R.string.notice_installed, appName));
                builder.enableAutoCancel();
                Notices.post(context, 1, builder);
            }
        } else if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
            // An aborted session is not recorded as a failure; only the APK and the notification
            // are cleared.
            installer.removeApk(packageName);
            context.getSystemService(NotificationManager.class).cancel((packageName.hashCode() & 0xffff) + 1000);
        } else {
            String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
            // Example: status 1 with no message gives "status 1 ", which is trimmed to "status 1".
            installer.failInstall(packageName,
                    TextUtil.trim("status " + status + " " + (message == null ? "" : message)).toString());
            context.getSystemService(NotificationManager.class).cancel((packageName.hashCode() & 0xffff) + 1000);
        }
    }
}
