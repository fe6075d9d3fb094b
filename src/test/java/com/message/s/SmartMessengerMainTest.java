/*
 * Checks the main screen after the services are hosted and the activity has gone through its full
 * setup. One test checks that the pager offers its four pages in order, with their titles, and
 * that each page is resumed and visible when turned to. The other checks that creating the screen
 * leaves an ongoing notification whose shortcut opens the main screen again.
 */
package com.message.s;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.message.messenger.ui.AppListFragment;
import com.message.messenger.ui.SmsFragment;
import com.message.messenger.ui.SocialSitesFragment;
import com.message.s.ui.StatisticFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartMessengerMainTest {
    private SmartMessengerMain main;

    @Before
    public void start() throws Exception {
        SmartMessengerStart.hostServices();
        // setup runs the activity from create through resume, so the pager and the notification
        // are both in place before any test starts.
        main = Robolectric.buildActivity(SmartMessengerMain.class).setup().get();
    }

    @Test
    public void opensOnItsFourPages() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {AppListFragment.class, StatisticFragment.class, SmsFragment.class,
                SocialSitesFragment.class};
        String[] titles = {"Messengers", "Statistics", "SMS", "Sites"};
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            // Idling lets the pager commit its fragment transaction before the manager is asked
            // for the page.
            shadowOf(main.getMainLooper()).idle();
            assertEquals(titles[page], pager.getAdapter().getPageTitle(page));
            // FragmentPagerAdapter tags each page it adds with the pager's id and the position, in
            // this form.
            Fragment shown = main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
            assertTrue(pages[page].isInstance(shown));
            assertTrue(shown.isResumed() && shown.getView().isShown());
        }
    }

    @Test
    public void showsTheShortcutNotificationThatOpensTheMainScreen() {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under id 233 with no tag.
        Notification notification = shadowOf(manager).getNotification(233);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
        // Inflates the remote views into a real view so the shortcut area can be clicked; the
        // start that follows is read from the application, not from the activity.
        View shown = notification.contentView.apply(main, new FrameLayout(main));
        shown.findViewById(R.id.relative_1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartMessengerMain.class.getName(), opened.getComponent().getClassName());
    }
}
