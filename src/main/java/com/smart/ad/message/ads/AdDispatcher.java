/*
 * Routes an ad request to the ad source named at one position of a comma-separated config list.
 * Only source "1" reaches AdLoader. When AdLoader has nothing to show, it calls back into these
 * methods with index+1, so the two classes walk the list together until something shows or the
 * list ends. The interstitial entry points are gated on the last show time that AdTimeStore keeps.
 * Each show method wraps its body in a try with an empty catch.
 */
package com.smart.ad.message.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdDispatcher {

    /**
     * Created lazily by getInstance with double-checked locking; volatile lets threads that skip
     * the lock see the fully built object.
     */
    private static volatile AdDispatcher instance = null;

    private AdDispatcher(){
    }

    public static AdDispatcher getInstance(){
        if(instance == null) {
            synchronized (AdDispatcher.class) {
                if(instance == null) {
                    instance = new AdDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Shows an interstitial for the source at position index of the getInterstitialSources() list.
     * Any exception, such as a non-numeric interval, is swallowed, so a failure shows nothing.
     */
    public void showInterstitial(Context context,int index){
        try {
            Log.v("inter14","111");
            // Only show again once the configured interval (in seconds) has passed since the last interstitial
            if ((Math.abs(System.currentTimeMillis() - AdTimeStore.getInterstitialShowTime(context)) > Integer.valueOf(ConfigKeys.getInterstitialIntervalSeconds()) * 1000)){
                Log.v("inter14","222");
                String[] sources = ConfigKeys.getInterstitialSources().split(",");
                // Guards the array read below. A negative index passes this test, throws on the
                // read, and ends in the empty catch.
                if(index >= sources.length){
                    Log.v("inter14","3333");
                    return;
                }
                Log.v("inter14","4444  "+sources[index].trim());
                // Values "2" to "4" and any unknown value show nothing and leave the stored show
                // time as it was.
                switch (sources[index].trim()) {
                    case "1":
                        Log.v("inter14","5555");
                        AdLoader.getInstance().showInterstitial(context,index,null);
                        break;
                        case "2":

                        break;
                        case "3":

                        break;
                        case "4":

                        break;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Same gate and source lookup as showInterstitial, but packageName is carried along so the app
     * can be launched after the ad closes. When the interval has not passed, nothing runs,
     * including the launch.
     */
    public void showInterstitialThenLaunch(Context context,int index,String packageName){
        try {
            Log.v("mdzz","111");
            // The same show time that showInterstitial checks, so both entry points share one
            // interval.
            long showTime = AdTimeStore.getInterstitialShowTime(context);
            if ((Math.abs(System.currentTimeMillis() - showTime) > Integer.valueOf(ConfigKeys.getInterstitialIntervalSeconds()) * 1000)){
                String[] sources = ConfigKeys.getInterstitialSources().split(",");
                if(index >= sources.length){
                    return;
                }
                switch (sources[index].trim()) {
                    case "1":
                        AdLoader.getInstance().showInterstitial(context,index,packageName);
                        break;
                    // Source "2" launches the package at once with no ad and records no show time.
                    case "2":
                        if(!TextUtils.isEmpty(packageName)){
                            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                        break;
                    case "3":

                        break;
                    case "4":

                        break;
                }
            }
        }catch (Exception e){}
    }

    /**
     * Native ads have no interval check here. The source is chosen from the getNativeSources()
     * list instead.
     */
    public void showNativeAd(Context context,RelativeLayout relativeLayout,int index){
        try {
            Log.v("mdzz","111");
            String[] sources = ConfigKeys.getNativeSources().split(",");
            if(index >= sources.length){
                return;
            }
            switch (sources[index].trim()) {
                case "1":
                    AdLoader.getInstance().showNativeAd(context,relativeLayout,index);
                    break;
                case "2":

                    break;
                case "3":

                    break;
                case "4":

                    break;
            }
        }catch (Exception e){}
    }

}
