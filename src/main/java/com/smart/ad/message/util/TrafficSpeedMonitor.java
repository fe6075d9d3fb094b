package com.smart.ad.message.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description Monitor network speeds
 */
public class TrafficSpeedMonitor {
    private long lastTime;
    private long lastKilobytes;
    private Handler handler;
    private Context context;
    private Timer timer;

    public TrafficSpeedMonitor(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    private long sampleTraffic(){
        return readRxKilobytes();
    }

    //Only received data is counted
    private long readRxKilobytes(){
        //Use the traffic statistics API
        long rxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return rxBytes==TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes()/1024);//Convert to KB to return
    }


    public void start(){
        if (timer != null) return;//Already sampling: the task can be scheduled only once
        lastKilobytes = sampleTraffic();
        lastTime = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(speedTask, 1000,1000);//Sample traffic once per second
    }

    TimerTask speedTask = new TimerTask() {
        @Override
        public void run() {
            long currentKilobytes = sampleTraffic();
            long currentTime = System.currentTimeMillis();
            if(currentTime-lastTime!=0){//Calculate the speed over the interval since the last sample
                long speed = ((currentKilobytes-lastKilobytes)*1000)/(currentTime-lastTime);
                long tenths = ((currentKilobytes-lastKilobytes)*1000)%(currentTime-lastTime)*10/(currentTime-lastTime);
                lastTime = currentTime;
                lastKilobytes = currentKilobytes;
                Message message = handler.obtainMessage();
                message.what = 100;
                String speedString = String.valueOf(speed) + "." + String.valueOf(tenths) + " kb/s";
                message.obj = speedString;
                handler.sendMessage(message);
            }
        }
    };
}
