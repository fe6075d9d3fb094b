/*
 * Shows a battery image whose ClipDrawable level a background thread sweeps in a loop. The thread
 * only advances a counter and posts message 291 to a Handler. The Handler then sets the drawable
 * level on the thread that built the view. start and stop toggle the running flag and the thread
 * reference that the loop checks.
 */
package com.smart.ad.message.aview;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.libs.libs.R;

/**
 * @Description Battery view with an animated clip level
 */

public class ACustomBatterySmartView extends FrameLayout {
    public ClipDrawable levelDrawable;
    private int level = 0;
    private volatile boolean running = false;
    private volatile Thread animThread;
    private ImageView progressView;

    public ACustomBatterySmartView(Context context) {
        this(context, null);
    }

    public ACustomBatterySmartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ACustomBatterySmartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_battery_view, this);
        progressView = (ImageView) this.findViewById(R.id.iv_progress);
        levelDrawable = (ClipDrawable) progressView.getDrawable();
    }

    /**
     * Starts the level animation thread if it is not running
     */
    public void start() {
        // A thread that was just stopped does not block a new start, because stop clears
        // animThread and the old loop then sees a different thread and exits.
        if (animThread == null && !running) {
            running = true;
            animThread = new Thread(animator);
            animThread.start();
        }
    }

    /**
     * Stops the level animation and resets the level
     */
    public void stop() {
        if (animThread != null) {
            running = false;
            level = 0;
            animThread = null;
        }
    }

    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                levelDrawable.setLevel(level);
            }
        }
    };

    Runnable animator = new Runnable() {
        public void run() {
            // Each 10 ms pass adds 50, so the level climbs 50, 100 and so on up to 10050, then
            // wraps back to 50: about 201 steps, roughly two seconds per sweep across the 0 to
            // 10000 drawable range.
            while (running && animThread == Thread.currentThread()) {
                updateHandler.sendEmptyMessage(291);
                if (level > 10000) {
                    level = 0;
                }
                level += 50;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
