/*
 * Finds the city of the last known network location on a background thread and caches it in the
 * weather preferences file. It then starts a second thread that fetches weather JSON for that city
 * over HTTP and caches that too. The read methods only look at these cached values, so they return
 * defaults until both threads finish, and nothing notifies callers when that happens. A single
 * shared instance holds the last location and city found.
 */
package com.smart.ad.message.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Looks up the current city and caches its weather data
 */
public class WeatherLocator {
    private LocationManager locationManager;
    Location location;
    private double latitude = 0.0;
    private double longitude = 0.0;
    String city;
    private static WeatherLocator instance = null;

    /**
     * Creates the shared instance lazily on the first call; every later call returns the same
     * object.
     */
    public static WeatherLocator getInstance() {
        if (instance == null) {
            instance = new WeatherLocator();
        }
        return instance;
    }

    /**
     * Returns at once; the lookup runs on its own thread and, when it finds a city, calls
     * fetchWeather, which starts yet another thread.
     */
    public void requestLocation(final Context context) {
        Thread locationThread = new Thread() {
            @Override
            public void run() {
                Log.v("xa_uui", "1111");
                // Either fine or coarse permission is enough; with neither, the thread only logs
                // and ends, leaving any earlier cached city unchanged.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.v("xa_uui", "2222");
                } else {
                    Log.v("xa_uui", "3333");
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // Only the cached network-provider fix is read and no new location is
                    // requested, so a device without one produces no city.
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        Geocoder geocoder = new Geocoder(context);
                        List<Address> addresses = null;
                        try {
                            // At most one address is requested, so the loop below runs at most
                            // once; an IOException leaves addresses null and the thread ends
                            // quietly.
                            addresses = geocoder.getFromLocation(latitude, longitude, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (addresses != null && addresses.size() > 0) {
                            for (int i = 0; i < addresses.size(); i++) {
                                Address address = addresses.get(i);
                                city = address.getLocality();
                                SharedPreferences prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("city", city);
                                editor.apply();
                                fetchWeather(context, city);
                            }
                        }
                    }
                    Log.v("xa_uui", "4444");
                }
            }
        };
        locationThread.start();
    }

    public void fetchWeather(final Context context, final String city) {
        Log.v("xa_uui", "wwwww");
        // Uri.encode is applied to the city before it goes into the query text, so spaces and
        // non-ASCII letters are percent-encoded.
        final String url = "http://query.yahooapis.com/v1/public/yql?q=select%20item%20from%20weather.forecast%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where%20text%20=%27" + Uri.encode(city) + "%27)&format=json";
        //Open a thread to request weather information
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL urlObject = new URL(url);
                    connection = (HttpURLConnection) urlObject.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestProperty("Charset", "utf-8");
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder content = new StringBuilder();
                    String line;
                    // Lines are joined with no separator, which JSON parsing tolerates.
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                    }
                    JSONObject jsonObject = new JSONObject(content.toString());
                    JSONObject queryObject = (JSONObject) jsonObject.get("query");
                    // getString returns the text "null" for a JSON null, so both checks are needed
                    // to skip an empty result and keep the last good JSON in the cache.
                    if (!TextUtils.isEmpty(queryObject.getString("results"))
                            && !"null".equals(queryObject.getString("results"))) {
                        SharedPreferences prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("weather_json", content.toString());
                        editor.apply();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public boolean hasCity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        String city = prefs.getString("city", "");
        // A missing stored city and an empty one both count as no city.
        if (TextUtils.isEmpty(city)) {
            return false;
        } else {
            return true;
        }
    }

    public String getCity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        // Unlike hasCity, this falls back to a fixed non-empty default when no city is stored, so
        // call hasCity first to tell a real city apart.
        return prefs.getString("city", "纽约");

    }

    public String getWeatherJson(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("weather", Context.MODE_PRIVATE);
        // Returns an empty string until a fetch has cached a result.
        return prefs.getString("weather_json", "");
    }

}
