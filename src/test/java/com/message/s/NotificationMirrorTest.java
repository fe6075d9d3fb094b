/*
 * Tests the notification listener service by handing it StatusBarNotifications directly and
 * reading what it posts through the shadow notification manager. Each test creates a fresh service
 * with WhatsApp and Viber installed. The cases cover copying the title and text into an
 * auto-cancelling notification that opens the source app, skipping system and own notifications,
 * and the ids that later notifications are posted under.
 */
package com.message.s;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.message.s.service.SmartMessengerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationMirrorTest {
    private Context app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager posted =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private SmartMessengerService listener;

    @Before
    public void createListener() {
        AppHost.install("com.whatsapp", "WhatsApp");
        AppHost.install("com.viber.voip", "Viber");
        listener = Robolectric.buildService(SmartMessengerService.class).create().get();
    }

    private void post(String packageName, String title) {
        Notification notification = new Notification.Builder(app).setContentTitle(title)
                .setContentText("see you at 6").build();
        // Every posted notification has id 1, no tag, uid 0, post time 0 and the current user;
        // only the package and the title vary between calls.
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                0, 0, 0, notification, Process.myUserHandle(), 0));
    }

    @Test
    public void mirrorsAnotherAppsNotificationThatOpensThatApp() {
        post("com.whatsapp", "Ann");
        Notification mirror = posted.getNotification(0);
        assertEquals("Ann", mirror.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("see you at 6", mirror.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((mirror.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        PendingIntent tap = mirror.contentIntent;
        // The tap intent names a component in the source package, so tapping the mirror opens that
        // app.
        assertEquals("com.whatsapp", shadowOf(tap).getSavedIntent().getComponent().getPackageName());
    }

    @Test
    public void ignoresSystemAppsAndItself() {
        // One package of the platform UI and the app's own package; neither may lead to any
        // notification.
        post("com.android.systemui", "system");
        post(app.getPackageName(), "own");
        assertEquals(0, posted.size());
    }

    @Test
    public void anotherAppMovesLaterNotificationsToTheNextId() {
        post("com.whatsapp", "Ann");
        post("com.viber.voip", "Bob");
        post("com.whatsapp", "Cid");
        // After these three posts, id 0 holds Bob and id 1 holds Cid, and Ann is not found under
        // either of them.
        assertEquals("Bob", posted.getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Cid", posted.getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
