package com.message.s.service;

import android.app.Notification;
import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.message.notify.BranchSwitch;

import java.lang.reflect.Method;

public class SmartMessengerService extends NotificationListenerService {
    private int notificationCount;
    private String lastPackage = "";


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
                NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(SmartMessengerService.this);
                Notification notification = null;
                try {
                    Class param[] = new Class[3];
                    param[0] = Context.class;
                    param[1] = String.class;
                    param[2] = Notification.class;

                    Method method = SmartMessengerService.class.getDeclaredMethod("createNotification", param);
                    method.setAccessible(true);

                    notification = (Notification) method.invoke(null, SmartMessengerService.this,
                            packageName, statusBarNotification.getNotification());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (notification != null) {
                    mNotificationManager.notify(notificationCount, notification);
                }

                BranchSwitch.select(!TextUtils.isEmpty(lastPackage) && !lastPackage.equals(packageName))
                        .dispatch(countAction);
                lastPackage = packageName;
            }
        };

        BranchSwitch.select(!packageName.contains("com.android") && !this.getPackageName().equals(packageName))
                .dispatch(notifyAction);
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {

    }
}
