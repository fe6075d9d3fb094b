/*
 * Holds five ad configuration strings as static fields, filled once in the static initializer from
 * byte arrays and exposed read-only through static getters; every call returns the same String
 * instance.
 */
package com.smart.ad.message.ads;

/**
 * @Description Fixed configuration strings
 */
public class ConfigKeys {
    private static String interstitialSources="";
    private static String nativeSources="";
    private static String interstitialIntervalSeconds="";
    private static String adMobSwitch="";
    private static String pageAdIntervalSeconds="";
    static{
        interstitialSources = new String(new byte[]{49, 44, 50, 44, 51, 44, 52});
        nativeSources = new String(new byte[]{49, 44, 50, 44, 51, 44, 52});
        interstitialIntervalSeconds = new String(new byte[]{53});
        adMobSwitch = new String(new byte[]{49});
        pageAdIntervalSeconds = new String(new byte[]{53});
    }

    public static String getInterstitialSources() {
        return interstitialSources;
    }

    public static String getNativeSources() {
        return nativeSources;
    }

    public static String getInterstitialIntervalSeconds() {
        return interstitialIntervalSeconds;
    }

    public static String getAdMobSwitch() {
        return adMobSwitch;
    }

    public static String getPageAdIntervalSeconds() {
        return pageAdIntervalSeconds;
    }
}
