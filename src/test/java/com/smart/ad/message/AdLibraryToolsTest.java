/*
 * Robolectric tests of the ad-message helpers: the clean notification and the screen it opens,
 * saved preferences, the battery animation, traffic speed reports and weather found by city. Each
 * test calls library code and then idles the main looper, through await or levelAfter, so that
 * work posted to it runs. A local weather stub server is started before each test and stopped
 * after it. The geocoder shadow answers with whatever address locateIn last stored in its static
 * field.
 */
package com.smart.ad.message;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.libs.libs.R;
import com.message.stubs.WeatherStubServer;
import com.smart.ad.message.aview.ACustomBatterySmartView;
import com.smart.ad.message.puifunny.JCleanSmartActivity;
import com.smart.ad.message.util.NotificationHelper;
import com.smart.ad.message.util.TrafficSpeedMonitor;
import com.smart.ad.message.util.WeatherLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdLibraryToolsTest.LocatingGeocoder.class)
public class AdLibraryToolsTest {
    private Application app = RuntimeEnvironment.getApplication();
    private WeatherLocator weather = WeatherLocator.getInstance();
    private WeatherStubServer weatherService;

    @Before
    public void startWeatherService() throws Exception {
        // Integer.getInteger returns null when the stub.port system property is unset, and
        // unboxing null to int then throws, so the tests need that property.
        weatherService = new WeatherStubServer(Integer.getInteger("stub.port"));
    }

    @After
    public void stopWeatherService() {
        // Stopping frees the port so the next test's server can bind it again.
        weatherService.stop();
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each pause, so the wait is at most 100 rounds of 50 ms,
        // about five seconds. The last call lets the caller assert on the outcome.
        for (int wait = 0; wait < 100 && !condition.call(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.call();
    }

    private static int levelAfter(final ACustomBatterySmartView battery, long millis) throws Exception {
        Thread.sleep(millis);
        // Idling runs the animation steps that were posted to the main looper during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        return battery.levelDrawable.getLevel();
    }

    @Test
    public void cleanNotificationOpensTheCleanScreenWhoseBatteryRises() throws Exception {
        NotificationHelper.showCleanNotification(app);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(233);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The notification's RemoteViews are inflated into real views, so the text and the button
        // can be checked and clicked.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        String size = ((TextView) shown.findViewById(R.id.text_m)).getText().toString();
        // The text needs a leading space: " 100M" through " 299M", or exactly " 300M".
        assertTrue(size, size.matches(" [12]\\d\\dM| 300M"));

        shown.findViewById(R.id.btn_clean).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(JCleanSmartActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("time").matches("\\d+"));
        JCleanSmartActivity clean = Robolectric.buildActivity(JCleanSmartActivity.class, open).setup().get();
        View content = ((ViewGroup) clean.findViewById(android.R.id.content)).getChildAt(0);
        // The clean screen's first content view is taken to be the battery view. A level above
        // zero after 200 ms shows its animation began during setup.
        assertTrue(levelAfter((ACustomBatterySmartView) content, 200) > 0);
    }

    @Test
    public void savedPreferencesReadBackElseTheDefault() {
        NotificationHelper.savePref(app, "clean", "last", "42");
        assertEquals("42", NotificationHelper.loadPref(app, "clean", "last", "none"));
        assertEquals("none", NotificationHelper.loadPref(app, "clean", "missing", "none"));
    }

    @Test
    public void batteryLevelRisesWhileAnimatingAndStartsOverAfterStop() throws Exception {
        ACustomBatterySmartView battery = new ACustomBatterySmartView(app);
        battery.start();
        int animated = levelAfter(battery, 500);
        assertTrue(animated > 0);
        battery.stop();
        int stopped = levelAfter(battery, 100);
        // Two readings taken 100 ms apart must match, which shows the animation has halted.
        assertEquals(stopped, levelAfter(battery, 100));
        battery.start();
        int restarted = levelAfter(battery, 30);
        // Shortly after a restart the level is below the level reached after 500 ms, so start
        // begins again from a lower level.
        assertTrue(restarted + " after " + animated, restarted < animated);
    }

    private List<String> speeds() throws Exception {
        final List<String> speeds = new ArrayList<>();
        new TrafficSpeedMonitor(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Only messages with what 100 count, and their obj holds the formatted speed.
                if (message.what == 100) speeds.add((String) message.obj);
            }
        }).start();
        assertTrue(await(() -> !speeds.isEmpty()));
        return speeds;
    }

    @Test
    public void speedIsZeroWhereTheAppsBytesAreUnsupported() throws Exception {
        // Without the GrowingTrafficStats shadow, the first report must read zero.
        assertEquals("0.0 kb/s", speeds().get(0));
    }

    @Test
    @Config(shadows = GrowingTrafficStats.class)
    public void speedComesFromTheGrowingTotals() throws Exception {
        String speed = speeds().get(0);
        assertTrue(speed, speed.matches("\\d+\\.\\d+ kb/s"));
        double kilobytesPerSecond = Double.parseDouble(speed.substring(0, speed.indexOf(' ')));
        // Each reading of the total grows by 204800 bytes, which is 200 KB, so the rate must be
        // above 150 and at most 200 kb/s.
        assertTrue(speed, kilobytesPerSecond > 150 && kilobytesPerSecond <= 200);
    }

    /** The device's counters: 200 KB more received at each reading. */
    @Implements(TrafficStats.class)
    public static class GrowingTrafficStats {
        /**
         * Static, so the total keeps rising from one call to the next.
         */
        private static long total;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // A non-negative per-app count, unlike the default that the zero-speed test relies on.
            return 1;
        }

        @Implementation
        protected static long getTotalRxBytes() {
            return total += 200 * 1024;
        }
    }

    private void locateIn(String city) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        // The coordinates are fixed; only the locality set below changes between tests.
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        Address address = new Address(Locale.FRANCE);
        address.setLocality(city);
        // Whatever the coordinates, the next geocoding lookup answers with this one address.
        LocatingGeocoder.addresses = Collections.singletonList(address);
    }

    /** The device's geocoding service: the located city's address. */
    @Implements(Geocoder.class)
    public static class LocatingGeocoder {
        private static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    public void weatherOfTheLocatedCityIsStored() throws Exception {
        // Only coarse location is granted here, and only fine location in the next test, so either
        // one must be enough.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locateIn("S\u00e3o Paulo");
        weather.requestLocation(app);
        assertTrue(await(() -> !weather.getWeatherJson(app).isEmpty()));
        assertTrue(weather.hasCity(app));
        assertEquals("S\u00e3o Paulo", weather.getCity(app));
        // The stored JSON must contain the stub's forecast for that city.
        assertTrue(weather.getWeatherJson(app).contains("Conditions for S\u00e3o Paulo"));
    }

    @Test
    public void noWeatherIsStoredForAnUnknownCity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locateIn("Springfield");
        weather.requestLocation(app);
        assertTrue(await(() -> weather.hasCity(app)));
        assertEquals("Springfield", weather.getCity(app));
        // There is no event to wait for, so a fixed second gives the fetch time to finish before
        // checking that nothing was stored.
        Thread.sleep(1000);
        assertEquals("", weather.getWeatherJson(app));
    }

    @Test
    public void nothingIsStoredWithoutTheLocationPermission() throws Exception {
        locateIn("Paris");
        weather.requestLocation(app);
        Thread.sleep(1000);
        // No location permission is granted in this test, so neither the city nor any weather may
        // be saved.
        assertFalse(weather.hasCity(app));
        assertEquals("", weather.getWeatherJson(app));
    }
}
