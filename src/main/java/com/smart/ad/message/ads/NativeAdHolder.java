/*
 * Pairs a preloaded native express view with its load time and a used flag. AdLoader fills it in
 * onAdLoaded, and showNativeAd marks it used after moving the view into a layout and before
 * removing the holder.
 */
package com.smart.ad.message.ads;

import com.google.android.gms.ads.NativeExpressAdView;

public class NativeAdHolder {

        private NativeExpressAdView nativeExpressAd;

        /**
         * Boxed, so it stays null until setLoadTime is called.
         */
        private Long loadTime;

        private boolean isUsed;

        public NativeExpressAdView getNativeExpressAd() {
            return nativeExpressAd;
        }

        public void setNativeExpressAd(NativeExpressAdView nativeExpressAd) {
            this.nativeExpressAd = nativeExpressAd;
        }

        public void setLoadTime(Long loadTime) {
            this.loadTime = loadTime;
        }

        public void setUsed(boolean used) {
            isUsed = used;
        }

        public Long getLoadTime() {
            return loadTime;
        }

        public boolean isUsed() {
            return isUsed;
        }
    }
