/*
 * Bound service that holds the installed app list and builds a recent-apps list ranked by
 * launches. onCreate starts loading installed apps through a callback that fills allApps.
 * getRecentApps, reached through LocalBinder, matches a year of daily usage buckets against that
 * list and sums each package's hidden launch counts. When usage stats are empty or produce no
 * match, it falls back to AppClickRanker. On the usage-stats path the same recentApps list object
 * is cleared and refilled, so a caller holding an earlier result sees it change.
 */
package com.message.s.service;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.message.s.apps.AppClickRanker;
import com.message.s.apps.AppListLoader;
import com.message.s.apps.InstalledAppFinder;
import com.message.messenger.bean.SmartMessengerAppBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class SmartMessengerAppService extends Service {
    private List<SmartMessengerAppBean> allApps;
    private UsageStatsManager usageStatsManager;
    private List<SmartMessengerAppBean> recentApps;
    private AppClickRanker clickRanker = new AppClickRanker();

    private UsageStatsManager getUsageStatsManager() {
        return (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Returns daily buckets from one year before now up to now. Each bucket is one UsageStats
     * entry per package per interval, so one package can appear several times.
     */
    private List<UsageStats> queryUsage() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -1);
        long yearAgo = calendar.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, yearAgo, now);
    }

    public class LocalBinder extends Binder {
        public SmartMessengerAppService getService() {
            return SmartMessengerAppService.this;
        }
    }

    /**
     * Stays null until the installed-app loader calls back. getRecentApps iterates this list, so
     * it expects the load to have finished.
     */
    public List<SmartMessengerAppBean> getAllApps() {
        return allApps;
    }

    /**
     * Handles three cases. With no usage data and a non-empty previous list, the ranker is
     * refreshed and the previous list is returned unchanged. With no usage data and no previous
     * list, the ranker ranks allApps. Otherwise usage buckets are matched against allApps. Any
     * result that is still null or empty is replaced by the ranker's ranking.
     */
    public List<SmartMessengerAppBean> getRecentApps() {

        if (queryUsage().isEmpty()) {
            if (recentApps!=null && !recentApps.isEmpty()){
                clickRanker.refresh(this);
            }else {
                recentApps = clickRanker.rank(this, allApps);
            }

        } else {
            List<UsageStats> usageStatsList = queryUsage();

            if (recentApps == null) {
                recentApps = new ArrayList<>();
            } else if (!recentApps.isEmpty()) {
                recentApps.clear();
            }

            // Each usage bucket is compared with each installed app, so the work grows with
            // buckets times apps. Buckets whose package is not installed, or whose launch count is
            // zero, add nothing.
            for (int i=0;i<usageStatsList.size();i++){
                for (int j=0;j<allApps.size();j++){
                    if (usageStatsList.get(i).getPackageName().equals(allApps.get(j).getPackageName())){
                        try {
                            // the launch count is a hidden field of UsageStats, read by reflection
                            if (usageStatsList.get(i).getClass().getDeclaredField("mLaunchCount").getInt(usageStatsList.get(i))>0){
                                SmartMessengerAppBean appBean = new SmartMessengerAppBean();
                                // an app used on several days has a bucket for each: its launches add up in one entry
                                for (SmartMessengerAppBean added : recentApps) {
                                    if (added.getPackageName().equals(allApps.get(j).getPackageName())) appBean = added;
                                }
                                appBean.setPackageName(allApps.get(j).getPackageName());
                                appBean.setLabel(allApps.get(j).getLabel());
                                appBean.setIcon(allApps.get(j).getIcon());
                                // Example: two buckets for one package with launch counts 2 and 3
                                // produce one bean whose clicks go 0+2, then 2+3 = 5.
                                appBean.setClicks(appBean.getClicks() + usageStatsList.get(i).getClass().getDeclaredField("mLaunchCount").getInt(usageStatsList.get(i)));
                                // A reused bean is the same object already in the list, so it is
                                // added only the first time.
                                if (!recentApps.contains(appBean)) recentApps.add(appBean);

                            }
                        } catch (Exception e) {
                            // A reflection failure is only printed, so that bucket is skipped and
                            // the scan continues.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (recentApps == null ||  recentApps.isEmpty()) {
            recentApps = clickRanker.rank(this, allApps);
        }

        return recentApps;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder, and each binder hands back this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        InstalledAppFinder finder = new InstalledAppFinder();
        finder.loadInstalledApps(this, new AppListLoader.Callback() {

            @Override
            public void onAppsLoaded(LinkedList<SmartMessengerAppBean> list) {
                allApps = list;
            }
        });
        // queryUsage reads this field, so getRecentApps works only after onCreate has run.
        usageStatsManager = getUsageStatsManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

}
