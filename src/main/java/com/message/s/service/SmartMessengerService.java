/*
 * Notification listener that posts a copy of other apps' notifications under this app's icon, with
 * the original title and text and a tap that launches the posting app. onNotificationPosted skips
 * packages whose name contains com.android and skips this app itself. It posts the copy with
 * notificationCount as its id. After posting, the count goes up when the package differs from the
 * previous one, so the next notification gets a new id.
 */
package com.message.s.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.message.notify.BranchSwitch;
import com.message.s.R;

public class SmartMessengerService extends NotificationListenerService {
    private int notificationCount;
    /**
     * Empty until the first forwarded notification, so that first one never counts as a change of
     * package.
     */
    private String lastPackage = "";

    /**
     * The posted notification's title and text under this app's icon; a tap opens the posting app.
     */
    private static Notification createNotification(Context context, String packageName, Notification posted) {
        Bundle extras = NotificationCompat.getExtras(posted);
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(packageName), 0);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(extras.getCharSequence(Notification.EXTRA_TITLE))
                .setContentText(extras.getCharSequence(Notification.EXTRA_TEXT))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build();
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification statusBarNotification) {
        final String packageName = statusBarNotification.getPackageName();

        final BranchSwitch.Callback countAction = new BranchSwitch.EmptyCallback() {
            @Override
            public void onTrue() {
                notificationCount++;
            }
        };

        BranchSwitch.Callback notifyAction = new BranchSwitch.EmptyCallback() {
            @Override
            public void onTrue() {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SmartMessengerService.this);
                Notification notification = null;
                try {
                    // Any exception while building leaves notification null, so nothing is posted,
                    // but the count and lastPackage still update below.
                    notification = createNotification(SmartMessengerService.this,
                            packageName, statusBarNotification.getNotification());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (notification != null) {
                    notificationManager.notify(notificationCount, notification);
                }

                // Example from a fresh start with notifications A, B, B: A posts id 0; B posts id
                // 0 and then the count becomes 1; the second B posts id 1.
                BranchSwitch.select(!TextUtils.isEmpty(lastPackage) && !lastPackage.equals(packageName))
                        .dispatch(countAction);
                lastPackage = packageName;
            }
        };

        // Skipping this app's own package keeps the copies from being copied again.
        BranchSwitch.select(!packageName.contains("com.android") && !this.getPackageName().equals(packageName))
                .dispatch(notifyAction);
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {

    }
}
