package com.smart.ad.message.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.libs.libs.R;
import com.smart.ad.message.puifunny.JCleanSmartActivity;

/**
 * @Description Notification and shared preference helper class
 */
public class NotificationHelper {
    public static void showCleanNotification(Context context) {
        try {
            Log.v("uh", "oo");
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_2);
            int config = (int) ((Math.random() * 2 + 1) * 100);
            String fileSize = " " + config + "M";
            mRemoteViews.setTextViewText(R.id.text_m, fileSize);
            Intent intent = new Intent(context, JCleanSmartActivity.class);
            intent.putExtra("time", "" + System.currentTimeMillis());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.btn_clean, pendingIntent);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContent(mRemoteViews);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            Notification mNotification = mBuilder.build();
            mNotification.flags = Notification.FLAG_ONGOING_EVENT;
            mNotificationManager.notify(233, mNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void savePref(Context ctx, String prefFileName, String key, String value) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(prefFileName, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loadPref(Context ctx, String prefFileName, String key, String defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefFileName, 0);
        return prefs.getString(key, defaultValue);
    }
}
