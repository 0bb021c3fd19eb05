/*
 * Collects a notice's icon, title, tap intent and auto-cancel flag in a bare Notification and
 * public fields; Notices.post reads them into a real builder.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * What a notice shows; Notices.post builds and posts it.
 */
public final class NotificationBuilder {
    public final Notification notification = new Notification();
    public PendingIntent contentIntent;
    public CharSequence contentTitle;

    public NotificationBuilder(Context context) {
        // The context is not needed until Notices.post builds the notice.
    }

    public void enableAutoCancel() {
        // Sets the bit that post reads back to turn on auto-cancel; any other flags are kept.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    // Texts longer than 5120 characters are cut there.
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }
}
