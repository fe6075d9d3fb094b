/*
 * Counts taps per package in a private SharedPreferences file and returns the apps that have been
 * tapped, most-tapped first. rank stores the given app list and fills a new ranked list. refresh
 * reuses that same list object, so a caller holding rank's result sees updated counts, and refresh
 * does nothing until rank has been called.
 */
package com.message.s.apps;

import android.content.Context;

import com.message.messenger.bean.SmartMessengerAppBean;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AppClickRanker {

    private List<SmartMessengerAppBean> ranked;
    private List<SmartMessengerAppBean> apps;

    public static void recordClick(Context context, String packageName) {
        // Reads and then writes: a tap on a package with 2 stored clicks stores 3, and a missing
        // key counts as 0.
        long count = getClickCount(context, packageName) + 1;
        context.getSharedPreferences("click_app", Context.MODE_PRIVATE).edit()
                .putLong(packageName, count).apply();
    }

    private static long getClickCount(Context context, String packageName) {
        return context.getSharedPreferences("click_app", Context.MODE_PRIVATE)
                .getLong(packageName, 0);
    }

    private void applyClickCounts(Context context) {
        ranked.clear();
        for (SmartMessengerAppBean app : apps) {
            long clicks = getClickCount(context, app.getPackageName());
            // Apps never tapped are left out, so the result can be shorter than the input or
            // empty.
            if (clicks != 0) {
                app.setClicks(clicks);
                ranked.add(app);
            }
        }
        Collections.sort(ranked); // sort by clicks, descending
    }

    public List<SmartMessengerAppBean> rank(Context context, List<SmartMessengerAppBean> apps) {
        this.apps = apps;
        this.ranked = new LinkedList<>();
        applyClickCounts(context);
        return ranked;
    }

    public void refresh(Context context) {
        if (apps != null) applyClickCounts(context);
    }
}
