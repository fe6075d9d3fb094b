/*
 * Makes a battery view the whole content of the activity and ties its animation to the visible
 * part of the lifecycle: the view is started on each resume and stopped on each pause, so it does
 * not run while the screen is in the background.
 */
package com.smart.ad.message.puifunny;

import android.os.Bundle;

import com.smart.ad.message.aview.ACustomBatterySmartView;
import com.smart.ad.message.base.MessageActivity;

/**
 * The clean screen that the clean notification opens: an animated battery view.
 */
public class JCleanSmartActivity extends MessageActivity {
    private ACustomBatterySmartView batteryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batteryView = new ACustomBatterySmartView(this);
        setContentView(batteryView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        batteryView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        batteryView.stop();
    }
}
