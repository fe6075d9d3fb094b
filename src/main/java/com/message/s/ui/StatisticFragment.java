/*
 * Statistics page that shows recent apps ranked by launches as a pie chart, a list and a total.
 * onCreateView binds to SmartMessengerAppService. On connection, and on each resume after that,
 * getRecentApps fills apps and refreshUi recomputes the total, the pie parts and a new adapter.
 * Tapping a row launches that app and records the click with AppClickRanker. onResume also shows a
 * banner ad once the configured interval has passed since the stored banner time.
 */
package com.message.s.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.message.s.R;
import com.message.s.apps.AppClickRanker;
import com.message.messenger.common.AppAdapter;
import com.message.messenger.common.BaseFragment;
import com.message.messenger.bean.SmartMessengerAppBean;
import com.message.s.service.SmartMessengerAppService;
import com.message.s.widget.SmartMessengerPieView;
import com.smart.ad.message.ads.AdLoader;
import com.smart.ad.message.ads.AdTimeStore;
import com.smart.ad.message.ads.ConfigKeys;

import java.util.ArrayList;
import java.util.List;

public class StatisticFragment extends BaseFragment  {
    private SmartMessengerPieView pieView;
    /**
     * Sum of clicks over apps. computeTotal resets it to zero first, so totals do not pile up
     * across refreshes.
     */
    private long totalCount;
    private TextView countText;
    private List<SmartMessengerAppBean> apps = new ArrayList<>();
    private RecyclerView appList;
    private AppAdapter adapter;
    private SmartMessengerAppService appService;
    private ServiceConnection serviceConnection;
    private RelativeLayout adContainer;


    private void computeTotal() {
        totalCount = 0;
        for (SmartMessengerAppBean app : apps) {
            totalCount += app.getClicks();
        }
    }

    private void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().
                getLaunchIntentForPackage(packageName);
        if (intent != null) context.startActivity(intent);
    }

    /**
     * Uses pieView, appList and countText, so it needs onCreateView to have run. The layout
     * manager and adapter are rebuilt on every call instead of updated.
     */
    private void refreshUi() {
        computeTotal();

        pieView.setParts(buildCounts());

        appList.setLayoutManager(new LinearLayoutManager(getContext()));
        appList.setItemAnimator(new DefaultItemAnimator());
        // convert and the click listener read the apps field at call time, not the list passed in.
        // Each reassignment of apps is followed by refreshUi, which builds a new adapter.
        adapter = new AppAdapter(apps, R.layout.item_app_click) {
            @Override
            public void convert(ViewHolder holder, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_app);
                TextView nameText = (TextView) holder.getView(R.id.tv_name);
                TextView countText = (TextView) holder.getView(R.id.tv_count);

                SmartMessengerAppBean app = apps.get(position);
                imageView.setImageDrawable(app.getIcon());
                nameText.setText(app.getLabel());
                countText.setText("x " + app.getClicks());
            }
        };
        adapter.setOnItemClickListener(new AppAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SmartMessengerAppBean app = apps.get(position);
                String packageName = app.getPackageName();

                // launchApp does nothing when the package has no launch intent, but the click is
                // recorded either way.
                launchApp(getContext(), packageName);
                AppClickRanker.recordClick(getContext(), packageName);
                adapter.notifyDataSetChanged();
            }
        });
        appList.setAdapter(adapter);

        countText.setText("" + totalCount);
    }

    /**
     * Parts follow list order. An empty list gives an empty array, which the pie view turns into
     * four equal parts.
     */
    private long[] buildCounts() {
        long[] counts = new long[apps.size()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = apps.get(i).getClicks();
        }
        return counts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentRootView = inflater.inflate(R.layout.page_statistic, container, false);
        pieView = (SmartMessengerPieView) fragmentRootView.findViewById(R.id.pv_content);
        appList = (RecyclerView) fragmentRootView.findViewById(R.id.rv_click_apps);
        countText = (TextView) fragmentRootView.findViewById(R.id.tv_click_count);
        adContainer = (RelativeLayout) fragmentRootView.findViewById(R.id.relative_ad_6);

        // A recreated view binds anew; the earlier view's binding is released after that.
        ServiceConnection previousConnection = serviceConnection;
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works because the service returns its local binder, which exposes the
                // service object directly.
                appService = ((SmartMessengerAppService.LocalBinder) service).getService();

                apps = appService.getRecentApps();
                refreshUi();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if needed, and its onCreate starts the
        // installed-app load before this connection is delivered.
        getActivity().bindService(new Intent(getActivity(), SmartMessengerAppService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        if (previousConnection != null) getActivity().unbindService(previousConnection);

        return fragmentRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases only the latest connection, because each earlier one was released when
        // onCreateView rebound.
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // appService is null until the first connection arrives. In that case the connection
        // callback loads the data instead.
        if (appService != null) {
            apps = appService.getRecentApps();
            refreshUi();
        }

        long bannerShowTime = AdTimeStore.getBannerShowTime(getActivity());
        // A stored time of 0 shows no ad here. Example: with a 30-second interval and a banner
        // shown 45 seconds ago, 45000 > 30000, so the banner is shown.
        if (bannerShowTime!=0&&System.currentTimeMillis()-bannerShowTime>Integer.valueOf(ConfigKeys.getPageAdIntervalSeconds())* 1000) {
            try {
                // Failures while showing the ad are swallowed so that onResume completes.
                AdLoader.getInstance().showBannerAd(getContext(),adContainer);
            }catch (Exception e){}
        }

    }

}
