package xyz.jallaria.tuzi.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * True when the user has not turned off this app's notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reflects only the app-wide switch, not single notification channels.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
