/*
 * Posts an ongoing notification with a custom layout, and tapping its area opens the main
 * activity. show builds the RemoteViews, attaches the PendingIntent to the layout's area and posts
 * the result under the fixed id 233. Repeated calls therefore replace one notification instead of
 * adding more.
 */
package com.message.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.message.s.R;
import com.message.s.SmartMessengerMain;

public class NotificationHelper {
    public static void show(Context context, int count) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                new Intent(context, SmartMessengerMain.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        view.setOnClickPendingIntent(R.id.relative_1, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContent(view);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Assigning the flags replaces whatever flags build set, so only the ongoing flag remains
        // and the notification cannot be cleared by the user.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(233, notification);
    }
}
