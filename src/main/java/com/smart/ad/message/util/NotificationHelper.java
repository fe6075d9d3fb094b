/*
 * Posts an ongoing notification whose button opens JCleanSmartActivity, and reads and writes
 * strings in a named private SharedPreferences file.
 */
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
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_2);
            // Math.random gives [0,1), so the value lies in [100, 300) and the cast truncates it
            // to 100..299; for example, 0.5 gives 200.
            int megabytes = (int) ((Math.random() * 2 + 1) * 100);
            String fileSize = " " + megabytes + "M";
            remoteViews.setTextViewText(R.id.text_m, fileSize);
            Intent intent = new Intent(context, JCleanSmartActivity.class);
            intent.putExtra("time", "" + System.currentTimeMillis());
            // Request code 1 with FLAG_CANCEL_CURRENT cancels the pending intent from any earlier
            // call, so only the newest button intent and its time extra stay valid.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_clean, pendingIntent);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContent(remoteViews);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // The assignment replaces every flag the builder set with the ongoing flag alone; id
            // 233 makes each call replace the previous notification.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(233, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void savePref(Context ctx, String prefFileName, String key, String value) {
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // apply writes to disk asynchronously, but a loadPref right after it still sees the
            // value from memory.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String loadPref(Context ctx, String prefFileName, String key, String defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }
}
