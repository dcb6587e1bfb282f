/*
 * Posts one expandable notification with the given title and message that reopens the calling
 * component when tapped, creating its channel first on API 26 and above.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quatanix.skynerd.R;

import androidx.core.app.NotificationCompat;

public final class NotificationHelper
{
    public static void showNotification(Context context, String title, String message)
    {
        // A fixed ID means each call replaces the notification already shown instead of adding
        // another.
        int notifyId = 1;
        String CHANNEL_ID = "QuataNix";
        String GROUP_KEY = "QuataNix";

        if (Build.VERSION.SDK_INT >= 26) {
            String name = "VPN";

            String description = "VPN";
            int importance = 3;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose ID already exists does not add a second one, so this runs
            // on every call without duplicating the channel.
            notificationManager.createNotificationChannel(channel);
        }

        Intent x = new Intent();
        // The intent names the context's own class, and getActivity below starts it as an activity
        // when the notification is tapped.
        x.setComponent(new ComponentName(context, context.getClass()));

        // API 23 and above get an immutable PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, x, (Build.VERSION.SDK_INT >= 23) ? PendingIntent.FLAG_IMMUTABLE : 134217728);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentText(message);
        builder.setContentTitle(title);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        builder.setGroup(GROUP_KEY);
        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launcher);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notifyId, notification);
    }
}
