/*
 * Lists the device's SMS messages, newest first, and opens a compose screen for the sender of a
 * message that is tapped. onCreateView finds the list view and then loads messages through the SMS
 * content provider, but on API 23 and up only when READ_SMS is already granted; otherwise the list
 * stays empty and no permission is requested. Each resume may show a banner ad, gated by the last
 * banner time and the configured interval.
 */
package com.message.messenger.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.message.messenger.R;
import com.message.messenger.common.BaseFragment;
import com.message.messenger.common.MessageListAdapter;
import com.message.s.apps.SmsEntry;
import com.smart.ad.message.ads.AdLoader;
import com.smart.ad.message.ads.AdTimeStore;
import com.smart.ad.message.ads.ConfigKeys;

import java.util.ArrayList;
import java.util.List;

public class SmsFragment extends BaseFragment {

    private MessageListAdapter adapter;
    private List<SmsEntry> entries = new ArrayList<>();
    private ListView smsList;

    /**
     * Below API 23, permissions are granted at install time, so the load runs without a check.
     */
    private void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                loadSms();
            }
        } else {
            loadSms();
        }
    }

    private void loadSms(){
        // Cleared first because the list field outlives a recreated view; a second load would
        // otherwise append the same messages again.
        entries.clear();
        ContentResolver resolver = getContext().getContentResolver();
        String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};
        // Sorted by the "date" column, newest first. query may return null, which would make
        // moveToNext throw. The cursor is closed once the entries are copied.
        Cursor cur = resolver.query(Uri.parse("content://sms/"), projection, null, null, "date desc");
        while (cur.moveToNext()) {
            // Only address and body are copied.
            int addressIndex = cur.getColumnIndex("address");
            int bodyIndex = cur.getColumnIndex("body");
            SmsEntry entry = new SmsEntry();
            entry.setAddress(cur.getString(addressIndex));
            entry.setBody(cur.getString(bodyIndex));
            entries.add(entry);
        }
        cur.close();
        // A new adapter is set on each load, so the list view always shows the entries just read.
        adapter = new MessageListAdapter(entries, getContext());
        smsList.setAdapter(adapter);
        smsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The smsto: scheme with the stored address makes ACTION_SENDTO open a compose
                // screen addressed to that sender.
                Uri uri = Uri.parse("smsto:" + entries.get(position).getAddress());
                Intent smsIntent=new Intent(Intent.ACTION_SENDTO,uri);
                startActivity(smsIntent);
            }
        });
    }
    private RelativeLayout adContainer;
    private void showAd(){
        long showTime= AdTimeStore.getBannerShowTime(getActivity());
        // A stored time of 0 means no banner has been shown yet, so none is shown now. Any
        // exception from the ad call is dropped, so the message list still works.
        if(showTime!=0){
            if (System.currentTimeMillis()-showTime>Integer.valueOf(ConfigKeys.getPageAdIntervalSeconds())*1000){
                try{
                    AdLoader.getInstance().showBannerAd(getContext(),adContainer);
                }catch (Exception e){
                }
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sms = inflater.inflate(R.layout.messenger_main, container, false);
        smsList = (ListView) sms.findViewById(R.id.sms_listview);
        adContainer=(RelativeLayout)sms.findViewById(R.id.relative_ad_9);
        checkPermissionAndLoad();
        return sms;
    }
    @Override
    public void onResume() {
        super.onResume();
        showAd();
    }
}
