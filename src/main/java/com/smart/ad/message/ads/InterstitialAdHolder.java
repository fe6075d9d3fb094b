/*
 * Pairs a loaded interstitial with its load time and a used flag. AdLoader fills it in onAdLoaded,
 * and showInterstitial marks it used right before dropping it from the queue.
 */
package com.smart.ad.message.ads;

import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHolder {

        /**
         * AdLoader stores an ad here only after its isLoaded() returned true.
         */
        private InterstitialAd interstitialAd;

        private Long loadTime;

        private boolean isUsed;

        public InterstitialAd getInterstitialAd() {
            return interstitialAd;
        }

        public void setInterstitialAd(InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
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
