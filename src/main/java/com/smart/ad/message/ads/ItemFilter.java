/*
 * Filters cached banner, native and interstitial ad holder lists in two ways: one keeps holders
 * whose used flag is false, the other keeps holders loaded within 30 minutes of now. Each filter
 * returns a null or empty input as the same object. Otherwise it builds a new list in the input's
 * order and leaves the input unchanged. The int or String argument only goes into a verbose log
 * line.
 */
package com.smart.ad.message.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description Filters cached ad lists by shown state or age
 */
public class ItemFilter {
    /**
     * Keeps only banners not yet marked used; for example, a list of three where the second is
     * used yields the first and third.
     */
    public static List<BannerAdHolder> keepUnusedBanners(List<BannerAdHolder> list, int id) {
        Log.v("tr", "s" + id);
        // Null and empty inputs are returned as they are, so callers must still handle a null
        // result.
        if (list == null || list.size()<=0) {
            return list;
        }
        List<BannerAdHolder> itemsResult = new ArrayList<BannerAdHolder>();
        for (BannerAdHolder banner : list) {
            if (banner.isUsed() == false) {
                itemsResult.add(banner);
            }
        }
        return itemsResult;
    }

    public static List<BannerAdHolder> keepRecentBanners(List<BannerAdHolder> list, int id, int type) {
        Log.v("nji", type + id + "");
        if (list == null || list.size()<=0) {
            return list;
        }
        List<BannerAdHolder> itemsResult = new ArrayList<BannerAdHolder>();
        for (BannerAdHolder banner : list) {
            // keep entries loaded within the last 30 minutes
            if (Math.abs(System.currentTimeMillis() - banner.getLoadTime()) <= 1800000L) {
                itemsResult.add(banner);
            }
        }
        return itemsResult;
    }

    /**
     * Applies the same age rule as keepRecentBanners to native ad holders.
     */
    public static List<NativeAdHolder> keepRecentNativeAds(List<NativeAdHolder> list, String type) {
        Log.v("tg", type);
        if (list == null || list.size()<=0) {
            return list;
        }
        List<NativeAdHolder> itemsResult = new ArrayList<NativeAdHolder>();
        for (NativeAdHolder nativeAd : list) {
            // keep entries loaded within the last 30 minutes
            if (Math.abs(System.currentTimeMillis() - nativeAd.getLoadTime()) <= 1800000L) {
                itemsResult.add(nativeAd);
            }
        }
        return itemsResult;
    }

    public static List<NativeAdHolder> keepUnusedNativeAds(List<NativeAdHolder> list, int type) {
        Log.v("tgf", type + "");
        if (list == null || list.size()<=0) {
            return list;
        }
        List<NativeAdHolder> itemsResult = new ArrayList<NativeAdHolder>();
        for (NativeAdHolder nativeAd : list) {
            if (nativeAd.isUsed() == false) {
                itemsResult.add(nativeAd);
            }
        }
        return itemsResult;
    }

    public static List<InterstitialAdHolder> keepRecentInterstitials(List<InterstitialAdHolder> list, int type) {
        Log.v("tgf", type + "");
        if (list == null || list.size()<=0) {
            return list;
        }
        List<InterstitialAdHolder> itemsResult = new ArrayList<InterstitialAdHolder>();
        for (InterstitialAdHolder interstitialAdHolder : list) {
            // keep entries loaded within the last 30 minutes
            if (Math.abs(System.currentTimeMillis() - interstitialAdHolder.getLoadTime()) <= 1800000L) {
                itemsResult.add(interstitialAdHolder);
            }
        }
        return itemsResult;
    }

    /**
     * Works like keepUnusedBanners for interstitial holders; running it after
     * keepRecentInterstitials leaves holders that are both recent and not used.
     */
    public static List<InterstitialAdHolder> keepUnusedInterstitials(List<InterstitialAdHolder> list, int type) {
        Log.v("tgf", type + "");
        if (list == null || list.size()<=0) {
            return list;
        }
        List<InterstitialAdHolder> itemsResult = new ArrayList<InterstitialAdHolder>();
        for (InterstitialAdHolder interstitialAdHolder : list) {
            if (interstitialAdHolder.isUsed() == false) {
                itemsResult.add(interstitialAdHolder);
            }
        }
        return itemsResult;
    }
}
