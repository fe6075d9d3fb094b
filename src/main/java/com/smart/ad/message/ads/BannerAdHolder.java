/*
 * Pairs a preloaded banner view with the time it finished loading and a used flag. AdLoader
 * creates one in onAdLoaded, queues it, and sets used just before removing it from its queue.
 */
package com.smart.ad.message.ads;

import com.google.android.gms.ads.AdView;

public class BannerAdHolder {

        private AdView adView;

        /**
         * Boxed, so it stays null until setLoadTime is called.
         */
        private Long loadTime;

        private boolean isUsed;

        public AdView getAdView() {
            return adView;
        }

        public void setAdView(AdView adView) {
            this.adView = adView;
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
