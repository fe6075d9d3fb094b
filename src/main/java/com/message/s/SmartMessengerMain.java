/*
 * Builds the main activity: it creates four page fragments and their title resources in matching
 * order, serves them to the ViewPager through a FragmentPagerAdapter, and then posts a
 * notification through NotificationHelper with argument 0.
 */
package com.message.s;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.message.messenger.ui.AppListFragment;
import com.message.messenger.ui.SmsFragment;
import com.message.messenger.ui.SocialSitesFragment;
import com.message.notify.NotificationHelper;
import com.message.s.ui.StatisticFragment;
import com.smart.ad.message.base.MessageActivity;

/**
 * The main screen: the four pages in a pager under their titles.
 */
public class SmartMessengerMain extends MessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // New fragments are made on each onCreate, but the pager's fragment manager tags and keeps
        // the ones it adds, so after a recreation it may restore its own instances instead of
        // calling getItem.
        final Fragment[] pages = {new AppListFragment(), new StatisticFragment(),
                new SmsFragment(), new SocialSitesFragment()};
        // Entry i names page i; both arrays must keep the same length and order, since getCount
        // reads only the pages.
        final int[] titles = {R.string.title_apps, R.string.title_statistic,
                R.string.title_sms, R.string.title_sites};
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // Runs after the pager is set up, on every creation of the activity.
        NotificationHelper.show(this, 0);
    }
}
