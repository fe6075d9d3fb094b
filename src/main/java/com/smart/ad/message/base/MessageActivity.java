/*
 * Preloads ads on create and reports pause and resume to Umeng analytics. On resume it shows an
 * interstitial when enough time has passed since the last show time stored in AdTimeStore.
 */
package com.smart.ad.message.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.smart.ad.message.ads.AdDispatcher;
import com.smart.ad.message.ads.AdLoader;
import com.smart.ad.message.ads.AdTimeStore;
import com.smart.ad.message.puifunny.JCleanSmartActivity;
import com.smart.ad.message.puifunny.LAcceleratesmartActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description Base class
 */
public class MessageActivity extends AppCompatActivity {
    /**
     * Counts this instance's resumes to set the interstitial gap: 8 s on the first resume, 12 s on
     * the second, and 15 s from the third on.
     */
    private int resumeStep = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLoader.getInstance().preloadAll(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        int interval = 15000;
        if (this instanceof LAcceleratesmartActivity) return;
        if (this instanceof JCleanSmartActivity) return;
        if (resumeStep == 0) {
            resumeStep = 1;
            interval = 8000;
        } else if (resumeStep == 1) {
            resumeStep = 2;
            interval = 12000;
        } else if (resumeStep == 2) {
            resumeStep = 3;
        }
        // The time is stored after each show; on a second resume 10 s after the last show, 10000 <
        // 12000, so no ad appears.
        if (System.currentTimeMillis() - AdTimeStore.getInterstitialShowTime(this) >= interval) {
            AdDispatcher.getInstance().showInterstitial(this, 0);
            AdTimeStore.setInterstitialShowTime(this);
        }
    }
}
