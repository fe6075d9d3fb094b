/*
 * Records and reads the wall-clock time, in milliseconds, of the last banner, native and
 * interstitial show, each under its own private SharedPreferences file and key. AdLoader writes
 * these right after showing an ad. AdDispatcher reads the interstitial time to enforce the show
 * interval.
 */
package com.smart.ad.message.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class AdTimeStore {

    public static void setBannerShowTime(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("banner_ad",Context.MODE_PRIVATE).edit();
        editor.putLong("show_banner_ad_time",System.currentTimeMillis());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new time.
        editor.apply();
    }

    public static void setNativeShowTime(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("native_ad",Context.MODE_PRIVATE).edit();
        editor.putLong("show_native_ad_time",System.currentTimeMillis());
        editor.apply();
    }

    public static void setInterstitialShowTime(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("interstitialAd",Context.MODE_PRIVATE).edit();
        editor.putLong("show_time",System.currentTimeMillis());
        editor.apply();
    }

    public static Long getBannerShowTime(Context context){
        // Returns 0, boxed as a Long, when nothing has been stored yet.
        return context.getSharedPreferences("banner_ad",Context.MODE_PRIVATE).getLong("show_banner_ad_time",0);
    }
    public static Long getNativeShowTime(Context context){
        return context.getSharedPreferences("native_ad",Context.MODE_PRIVATE).getLong("show_native_ad_time",0);
    }
    public static Long getInterstitialShowTime(Context context){
        return context.getSharedPreferences("interstitialAd",Context.MODE_PRIVATE).getLong("show_time",0);
    }
}
