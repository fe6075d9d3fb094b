/*
 * Robolectric tests of the ad flow as the screens use it. Each test fills the queues of the
 * AdLoader singleton with holders built here, places the last show times in shared preferences,
 * opens the main screen on a page through AppHost, and then checks which ad was used, where its
 * view was placed and what time was stored. The services are hosted before each test, and the
 * queues are replaced after it because the loader instance outlives a test.
 */
package com.message.s;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.smart.ad.message.ads.AdDispatcher;
import com.smart.ad.message.ads.AdLoader;
import com.smart.ad.message.ads.AdTimeStore;
import com.smart.ad.message.ads.BannerAdHolder;
import com.smart.ad.message.ads.InterstitialAdHolder;
import com.smart.ad.message.ads.ItemFilter;
import com.smart.ad.message.ads.NativeAdHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One hour in milliseconds, used to push a show or load time far into the past.
     */
    private static final long HOUR = 3600000L;
    private Application app = RuntimeEnvironment.getApplication();
    /**
     * The same instance the screens read, so the queues filled here are the ones they take ads
     * from.
     */
    private AdLoader ads = AdLoader.getInstance();

    @Before
    public void host() throws Exception {
        SmartMessengerStart.hostServices();
    }

    /** The queues outlive a test: nothing else loads an ad here, so they are left empty. */
    @After
    public void emptyTheQueues() {
        ads.bannerAds = new ArrayList<>();
        ads.altBannerAds = new ArrayList<>();
        ads.altNativeExpressAds = new ArrayList<>();
        ads.nativeExpressAds = new ArrayList<>();
        ads.interstitialAds = new ArrayList<>();
        ads.altInterstitialAds = new ArrayList<>();
    }

    private void lastShown(String file, String key, long time) {
        // Writes a time under the file and key that the ad code reads, so a test can put the last
        // show anywhere in time.
        app.getSharedPreferences(file, 0).edit().putLong(key, time).commit();
    }

    private InterstitialAdHolder interstitial() {
        InterstitialAdHolder holder = new InterstitialAdHolder();
        InterstitialAd ad = new InterstitialAd(app);
        ad.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        ad.loadAd(new AdRequest.Builder().build());
        holder.setInterstitialAd(ad);
        // A load time of now makes the holder count as freshly loaded.
        holder.setLoadTime(System.currentTimeMillis());
        return holder;
    }

    private BannerAdHolder banner(long loadTime, boolean used) {
        BannerAdHolder holder = new BannerAdHolder();
        holder.setAdView(new AdView(app));
        holder.setLoadTime(loadTime);
        holder.setUsed(used);
        return holder;
    }

    @Test
    public void resumeShowsTheAltInterstitialFirstAndStoresTheTime() {
        InterstitialAdHolder alt = interstitial();
        InterstitialAdHolder primary = interstitial();
        ads.altInterstitialAds.add(alt);
        ads.interstitialAds.add(primary);
        long before = System.currentTimeMillis();
        AppHost.openPage(0);
        assertTrue(alt.isUsed());
        assertEquals(Collections.emptyList(), ads.altInterstitialAds);
        assertEquals(Collections.singletonList(primary), ads.interstitialAds);
        assertTrue(AdTimeStore.getInterstitialShowTime(app) >= before);
    }

    @Test
    public void closingTheInterstitialOfAnAppWithNoLaunchScreenLaunchesNothing() {
        InterstitialAdHolder alt = interstitial();
        ads.altInterstitialAds.add(alt);
        ads.showInterstitial(app, 0, "com.example.gone");
        // Calls the listener that showInterstitial attached, as the ad SDK does when the ad is
        // closed.
        alt.getInterstitialAd().getAdListener().onAdClosed();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void intervalsHoldAdsAndLaunchesBack() {
        AppHost.install("com.whatsapp", "WhatsApp");
        InterstitialAdHolder queued = interstitial();
        ads.interstitialAds.add(queued);
        // The last show lies 3 seconds back: opening the page must leave the queued ad unused, and
        // a launch request must then neither show it nor start the app.
        lastShown("interstitialAd", "show_time", System.currentTimeMillis() - 3000);
        SmartMessengerMain main = AppHost.openPage(0);
        assertFalse(queued.isUsed());

        AdDispatcher.getInstance().showInterstitialThenLaunch(main, 0, "com.whatsapp");
        assertNull(shadowOf(main).getNextStartedActivity());
        // With the last show an hour back, the same request in slot 1 does start WhatsApp, which
        // AppHost installed with a launcher activity.
        lastShown("interstitialAd", "show_time", System.currentTimeMillis() - HOUR);
        AdDispatcher.getInstance().showInterstitialThenLaunch(main, 1, "com.whatsapp");
        assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void pageResumePutsTheQueuedBannerIntoItsContainer() {
        BannerAdHolder primary = banner(System.currentTimeMillis(), false);
        BannerAdHolder alt = banner(System.currentTimeMillis(), false);
        ads.bannerAds.add(primary);
        ads.altBannerAds.add(alt);
        // A show time of 1 ms after the epoch lies far back, so the statistics page is free to
        // show a banner.
        lastShown("banner_ad", "show_banner_ad_time", 1);
        SmartMessengerMain main = AppHost.openPage(1);
        RelativeLayout container = (RelativeLayout) main.findViewById(R.id.relative_ad_6);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The primary queue is taken before the alt queue: its view becomes the container's first
        // child and the alt holder stays queued.
        assertSame(primary.getAdView(), container.getChildAt(0));
        assertTrue(ads.bannerAds.isEmpty());
        assertEquals(Collections.singletonList(alt), ads.altBannerAds);
        assertTrue(AdTimeStore.getBannerShowTime(app) > 1);

        // With both banner queues empty, a show request hides the container instead of leaving an
        // empty space.
        ads.altBannerAds.clear();
        ads.showBannerAd(main, container);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void appsPageShowsTheQueuedNativeAdElseLoadsOne() {
        NativeAdHolder queued = new NativeAdHolder();
        queued.setNativeExpressAd(new NativeExpressAdView(app));
        ads.nativeExpressAds.add(queued);
        lastShown("native_ad", "show_native_ad_time", 1);
        SmartMessengerMain main = AppHost.openPage(0);
        RelativeLayout container = (RelativeLayout) main.findViewById(R.id.relative_ad_5);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The native view sits inside a FrameLayout that is the container's first child.
        assertSame(queued.getNativeExpressAd(), ((FrameLayout) container.getChildAt(0)).getChildAt(0));
        assertTrue(queued.isUsed() && ads.nativeExpressAds.isEmpty());

        // With the native queue now empty, the request places a newly created NativeExpressAdView
        // in the frame once the looper has run.
        ads.showNativeAd(main, container, 0);
        // Lets posted work run before the frame is read.
        shadowOf(main.getMainLooper()).idle();
        View loading = ((FrameLayout) container.getChildAt(0)).getChildAt(0);
        assertTrue(loading instanceof NativeExpressAdView && loading != queued.getNativeExpressAd());
    }

    @Test
    public void filtersDropOldAndUsedAds() {
        long now = System.currentTimeMillis();
        BannerAdHolder fresh = banner(now - 60000, false);
        BannerAdHolder old = banner(now - 31 * 60000, false);
        BannerAdHolder used = banner(now, true);
        // The age filter drops the banner loaded 31 minutes ago and keeps the one from a minute
        // ago; the used banner, loaded just now, stays because this filter judges age only.
        assertEquals(Arrays.asList(fresh, used), ItemFilter.keepRecentBanners(Arrays.asList(fresh, old, used), 1, 2));
        // The unused filter drops only the used banner, whatever the age of the others.
        assertEquals(Arrays.asList(fresh, old), ItemFilter.keepUnusedBanners(Arrays.asList(fresh, old, used), 1));

        NativeAdHolder freshNative = new NativeAdHolder();
        freshNative.setLoadTime(now);
        NativeAdHolder usedNative = new NativeAdHolder();
        usedNative.setLoadTime(now - HOUR);
        usedNative.setUsed(true);
        // The used native holder is also an hour old, so each of the two filters drops it and
        // keeps the fresh one.
        assertEquals(Collections.singletonList(freshNative), ItemFilter.keepRecentNativeAds(Arrays.asList(freshNative, usedNative), "o"));
        assertEquals(Collections.singletonList(freshNative), ItemFilter.keepUnusedNativeAds(Arrays.asList(freshNative, usedNative), 1));

        InterstitialAdHolder freshInterstitial = interstitial();
        InterstitialAdHolder usedInterstitial = interstitial();
        usedInterstitial.setLoadTime(now - HOUR);
        usedInterstitial.setUsed(true);
        // The same pairing for interstitials: the holder that is an hour old and used falls out of
        // both filters.
        assertEquals(Collections.singletonList(freshInterstitial), ItemFilter.keepRecentInterstitials(Arrays.asList(freshInterstitial, usedInterstitial), 2));
        assertEquals(Collections.singletonList(freshInterstitial), ItemFilter.keepUnusedInterstitials(Arrays.asList(freshInterstitial, usedInterstitial), 3));
    }

    @Test
    public void resumeAndPauseReportSessions() {
        // Drives the main screen through a second pause and resume and on to destruction; the test
        // passes as long as no step throws.
        Robolectric.buildActivity(SmartMessengerMain.class).setup().pause().resume().pause().stop().destroy();
    }
}
