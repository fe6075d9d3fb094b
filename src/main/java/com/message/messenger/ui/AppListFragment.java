/*
 * Shows the installed messenger apps as a three-column grid and opens the one that is tapped.
 * onCreateView binds to SmartMessengerAppService, and once it connects the service's app list
 * replaces the fragment's list and setupList builds the adapter over it, so the grid stays empty
 * until the binding completes. A tap adds one to that package's count in AppClickRanker, redraws
 * the grid, and hands the package to AdDispatcher, which shows an interstitial before launching
 * it. On each resume a native ad is shown if enough time has passed since the last recorded one.
 */
package com.message.messenger.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.message.messenger.R;
import com.message.messenger.common.AppAdapter;
import com.message.messenger.common.BaseFragment;
import com.message.s.apps.AppClickRanker;
import com.message.messenger.bean.SmartMessengerAppBean;
import com.message.s.service.SmartMessengerAppService;
import com.smart.ad.message.ads.AdDispatcher;
import com.smart.ad.message.ads.AdTimeStore;
import com.smart.ad.message.ads.ConfigKeys;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment {

    /**
     * Starts empty and is replaced, not filled, when the service connects; the adapter's item
     * binding reads this field directly, so it always sees the list last assigned here.
     */
    private List<SmartMessengerAppBean> apps = new ArrayList<>();
    private ServiceConnection serviceConnection;
    private SmartMessengerAppService appService;
    private RecyclerView appList;
    private AppAdapter adapter;
    private RelativeLayout adContainer;
    /**
     * A stored time of 0 means no native ad has been recorded yet, and in that case nothing is
     * shown.
     */
    private void showAd(){
        long showTime=AdTimeStore.getNativeShowTime(getActivity());
        if(showTime!=0){
            // The configured interval is in seconds; for example 30 gives a 30000 ms gap. Ad
            // failures are swallowed so the page still works.
            if (System.currentTimeMillis()-showTime>Integer.valueOf(ConfigKeys.getPageAdIntervalSeconds())*1000){
                try{
                    AdDispatcher.getInstance().showNativeAd(getActivity(),adContainer, 0);
                }catch (Exception e){
                }
            }
        }
    }
    /**
     * Runs from onServiceConnected after apps already holds the service's list, so the adapter is
     * built over that list and not over the initial empty one.
     */
    private void setupList() {
        appList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        appList.setItemAnimator(new DefaultItemAnimator());
        adapter = new AppAdapter(apps, R.layout.item_app_icon) {
            @Override
            public void convert(ViewHolder holder, int position) {
                TextView name = (TextView) holder.getView(R.id.tv_name);
                ImageView icon = (ImageView) holder.getView(R.id.iv_app);
                // Indexes the same list the adapter was built with, so the position maps straight
                // to the app that was bound into the cell.
                SmartMessengerAppBean app = apps.get(position);
                name.setText(app.getLabel());
                icon.setImageDrawable(app.getIcon());
            }
        };
        adapter.setOnItemClickListener(new AppAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String pkg = apps.get(position).getPackageName();
                AppClickRanker.recordClick(getContext(), pkg);
                // Redraws every cell after the click is stored; the order of the list itself is
                // not changed here.
                adapter.notifyDataSetChanged();
                AdDispatcher.getInstance().showInterstitialThenLaunch(getActivity(), 0, pkg);
            }
        });
        appList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_app_list, container, false);
        appList = (RecyclerView) view.findViewById(R.id.rv_app_list);
        adContainer = (RelativeLayout) view.findViewById(R.id.relative_ad_5);
        // A recreated view binds anew; the earlier view's binding is released after that.
        ServiceConnection previousConnection = serviceConnection;
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds only for the in-process LocalBinder that SmartMessengerAppService
                // hands out for this bind.
                appService = ((SmartMessengerAppService.LocalBinder) service).getService();
                apps = appService.getAllApps();
                setupList();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        getActivity().bindService(new Intent(getActivity(), SmartMessengerAppService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        if (previousConnection != null) getActivity().unbindService(previousConnection);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unbinds in onDestroy so the binding made by the last onCreateView lasts the fragment's
        // whole lifetime.
        super.onDestroy();
        if (serviceConnection != null)
            getActivity().unbindService(serviceConnection);
    }
    @Override
    public void onResume() {
        super.onResume();
        showAd();
    }
}
