/*
 * Posts notices on the updates channel: postConfirm fills a NotificationBuilder, and post turns it
 * into a platform Notification and shows it under a given id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bridavo.wellspring.R;

public final class Notices {
    // Asks the user to confirm an install; the notice opens the system's confirm screen.
    public static void postConfirm(Context context, String packageName, String appName, Intent confirm) {
        // Keeps the low 16 bits of the hash and adds 1000, so ids run from 1000 to 66535; a hash
        // of 0x12345678 keeps 0x5678 = 22136, giving id 23136.
        int id = (packageName.hashCode() & 0xffff) + 1000;
        NotificationBuilder builder = new NotificationBuilder(context);
        builder.notification.icon = R.drawable.ic_tile;
        // The id is also the request code, and FLAG_UPDATE_CURRENT puts this confirm intent's
        // extras into any existing PendingIntent with that code.
        builder.contentIntent = PendingIntent.getActivity(context, id,
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.contentTitle = NotificationBuilder.limitLength(context.getString(R.string.notice_confirm, appName));
        builder.enableAutoCancel();
        post(context, id, builder);
    }

    public static void post(Context context, int id, NotificationBuilder builder) {
        Notification notification = new Notification.Builder(context, "updates")
                .setSmallIcon(builder.notification.icon)
                .setContentTitle(builder.contentTitle)
                .setContentIntent(builder.contentIntent)
                .setAutoCancel((builder.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .build();
        context.getSystemService(NotificationManager.class).notify(id, notification);
    }
}
