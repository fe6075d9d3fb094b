/*
 * Robolectric tests of the apps and statistics pages. Before each test four packages with launcher
 * activities are installed. A test then seeds click counts in the click_app preferences or daily
 * usage stats, hosts the services, opens the main screen on a page and reads the rows through
 * AppHost. The tests check which apps are listed, their order and counts, and that a tap both
 * counts a click and starts the app.
 */
package com.message.s;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.s.widget.SmartMessengerPieView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {
    private Application app = RuntimeEnvironment.getApplication();
    /**
     * Click counts keyed by package name, in the same file that the pages update when an app is
     * tapped.
     */
    private SharedPreferences clicks = app.getSharedPreferences("click_app", 0);

    @Before
    public void installApps() {
        AppHost.install("org.telegram.plus", "Telegram Plus");
        AppHost.install("com.whatsapp", "WhatsApp");
        AppHost.install("com.viber.voip", "Viber");
        // Notes is installed too, as a package that neither page is expected to list.
        AppHost.install("com.example.notes", "Notes");
    }

    @Test
    public void appsPageShowsTheMessengersAndLaunchesTheTappedOne() throws Exception {
        SmartMessengerStart.hostServices();
        SmartMessengerMain main = AppHost.openPage(0);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_app_list);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Only the three messengers are listed, in this order rather than the order they were
        // installed in, and Notes is left out.
        assertEquals(Arrays.asList("WhatsApp", "Viber", "Telegram Plus"), AppHost.texts(grid, R.id.tv_name));
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_app)).getDrawable());

        // the last interstitial lies far back and none is loaded: the chain reaches slot "2"
        app.getSharedPreferences("interstitialAd", 0).edit().putLong("show_time", 1).commit();
        // Tapping the second row, Viber, records one click for it and starts Viber.
        grid.getChildAt(1).performClick();
        assertEquals(1, clicks.getLong("com.viber.voip", 0));
        assertEquals("com.viber.voip", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void statisticsPageRanksTheClickedAppsAndCountsATap() throws Exception {
        // Viber is seeded with 5 clicks and WhatsApp with 2, so the list runs from the most clicks
        // down and the total shows 5 + 2 = 7.
        clicks.edit().putLong("com.whatsapp", 2).putLong("com.viber.voip", 5).commit();
        SmartMessengerStart.hostServices();
        SmartMessengerMain main = AppHost.openPage(1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_click_apps);
        assertEquals(Arrays.asList("Viber", "WhatsApp"), AppHost.texts(list, R.id.tv_name));
        assertEquals(Arrays.asList("x 5", "x 2"), AppHost.texts(list, R.id.tv_count));
        assertEquals("7", ((TextView) main.findViewById(R.id.tv_click_count)).getText().toString());
        // The pie view gets one value per listed app.
        assertEquals(2, pieParts(main).length);

        list.getChildAt(0).performClick();
        assertEquals("com.viber.voip", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // The tap raises Viber's count from 5 to 6.
        assertEquals(6, clicks.getLong("com.viber.voip", 0));

        // uninstalled since: the tap is counted, and nothing is launched
        shadowOf(app.getPackageManager()).deletePackage("com.viber.voip");
        // Lets a second of the clock pass and runs queued work before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The count still rises, to 7, even though no activity is started.
        assertEquals(7, clicks.getLong("com.viber.voip", 0));
    }

    @Test
    public void statisticsPageTakesLaunchCountsFromUsageStatsFromTheFirstCall() throws Exception {
        long now = System.currentTimeMillis();
        // used today and two days ago: a daily bucket each
        for (long daysAgo = 0; daysAgo <= 2; daysAgo += 2) {
            // Each bucket ends a second before its day's point in time and covers one minute of
            // use.
            long end = now - daysAgo * 86400000L - 1000;
            UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName("com.whatsapp").setFirstTimeStamp(end - 60000).setLastTimeStamp(end).build();
            // Launch counts of 9 today and 4 two days back must add up to 13, both in the row and
            // in the total.
            stats.mLaunchCount = daysAgo == 0 ? 9 : 4;
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        }
        SmartMessengerStart.hostServices();
        SmartMessengerMain main = AppHost.openPage(1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_click_apps);
        assertEquals(Collections.singletonList("WhatsApp"), AppHost.texts(list, R.id.tv_name));
        assertEquals(Collections.singletonList("x 13"), AppHost.texts(list, R.id.tv_count));
        assertEquals("13", ((TextView) main.findViewById(R.id.tv_click_count)).getText().toString());
    }

    private static long[] pieParts(SmartMessengerMain main) throws Exception {
        // Reads the pie view's private values field by reflection.
        Field values = SmartMessengerPieView.class.getDeclaredField("values");
        values.setAccessible(true);
        return (long[]) values.get(main.findViewById(R.id.pv_content));
    }
}
