/*
 * Shows a fixed grid of web sites, each with an icon and a name, and opens the tapped site's
 * address in the SmartMessengerWebView activity. siteNames, siteUrls and siteIcons are parallel
 * arrays. loadItems turns the icon and name at each index into a map for SimpleAdapter, and the
 * click handler uses the grid position to pick the address at the same index. Each resume may show
 * a banner ad when a banner time has been recorded and the configured interval has passed.
 */
package com.message.messenger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.message.messenger.R;
import com.message.messenger.common.BaseFragment;
import com.message.messenger.activity.SmartMessengerWebView;
import com.smart.ad.message.ads.AdLoader;
import com.smart.ad.message.ads.AdTimeStore;
import com.smart.ad.message.ads.ConfigKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSitesFragment extends BaseFragment
{

    private RelativeLayout adContainer;
    /**
     * Uses the same gate as the other pages: nothing is shown until a banner time has been
     * recorded, and any exception from the ad call is dropped.
     */
    private void showAd(){
        long showTime= AdTimeStore.getBannerShowTime(getActivity());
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

    GridView sitesGrid;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.free_main, container, false);
        sitesGrid = (GridView) mainView.findViewById(R.id.gv);
        adContainer=(RelativeLayout)mainView.findViewById(R.id.relative_ad_8);
        setupGrid();

        return mainView;
    }

    /**
     * Display names in grid order; the entry at index i must match siteUrls[i] and siteIcons[i].
     * All three arrays hold 48 entries.
     */
    String[] siteNames = new String[]{
            "Facebook", "Twitter", "Instagram", "Snapchat", "Dailymotion",
            "VK", "Pinterest", "Outlook", "Gmail", "Quora", "Yahoo Messenger",
            "Aol", "Yandex mail", "Vine","Badoo", "Flickr", "9gag", "Google+",
            "Zoosk", "Vimeo", "Linkedin", "Flipboard",
            "Topface", "My space", "Mocospace", "Tumblr", "Reddit",
            "Mail.ru", "Plenty of fish", "Buzzfeed", "Weheartit", "Yelp",
            "Soundcloud", "Fandango", "Cyworld", "Digg", "Classmates",
            "Matchandtalk", "Meetme", "Last.fm", "Twoo", "Box",
            "Ok", "Wayn", "Slack", "Netflix", "Medium","Meetup"
    };

    /**
     * Looked up by grid position, so reordering this array without the other two would open a
     * different site from the one shown.
     */
    String[] siteUrls = new String[]{
            "https://www.facebook.com/","https://twitter.com/login",
            "https://www.instagram.com/?hl=en","https://accounts.snapchat.com/accounts/login",
            "http://www.dailymotion.com","https://vk.com/",
            "https://in.pinterest.com/","https://outlook.live.com/owa/",
            "https://mail.google.com/mail/u/0/","https://www.quora.com/",
            "https://s.yahoo.com/","http://www.aol.in/",
            "https://mail.yandex.com/","https://vine.co/",
            "https://badoo.com/", "https://www.flickr.com/","http://9gag.com/",
            "https://plus.google.com/","https://www.zoosk.com/",
            "https://vimeo.com/","https://in.linkedin.com/",
            "https://flipboard.com/","https://topface.com/",
            "https://myspace.com/signin","http://www.mocospace.com/",
            "https://www.tumblr.com/","https://www.reddit.com/",
            "https://mail.ru/","http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in","http://weheartit.com/",
            "https://www.yelp.com/sf","https://soundcloud.com/",
            "http://www.fandango.com/","http://www.cyworld.com/cymain/?f=cymain",
            "http://digg.com/","http://www.classmates.com/",
            "https://www.matchandtalk.com/en/","https://www.meetme.com/",
            "https://www.last.fm/","https://www.twoo.com/",
            "https://www.box.com/home","https://ok.ru/",
            "http://www2.wayn.com/","https://slack.com/",
            "https://www.netflix.com/in/","https://medium.com/",
            "https://www.meetup.com/"

    };

    /**
     * Its length sets the item count in loadItems, so siteNames must be at least this long or the
     * loop throws ArrayIndexOutOfBoundsException.
     */
    int[] siteIcons = new int[]{
            R.drawable.t, R.drawable.aj, R.drawable.z, R.drawable.ae,R.drawable.r,
            R.drawable.am,R.drawable.a9, R.drawable.a7, R.drawable.x, R.drawable.ab,R.drawable.ao,
            R.drawable.l,R.drawable.ap,R.drawable.al,  R.drawable.m,    R.drawable.v,R.drawable.j,
            R.drawable.y, R.drawable.ar,
            R.drawable.ak, R.drawable.a1, R.drawable.w, R.drawable.ah,
            R.drawable.a5, R.drawable.ai, R.drawable.ac,
            R.drawable.a2, R.drawable.k, R.drawable.o, R.drawable.an,R.drawable.aq,R.drawable.af,
            R.drawable.u,R.drawable.q, R.drawable.ag, R.drawable.s,
            R.drawable.p, R.drawable.h, R.drawable.a8, R.drawable.a0, R.drawable.a_,
            R.drawable.n, R.drawable.aa, R.drawable.i, R.drawable.ad1, R.drawable.a6,R.drawable.a3,R.drawable.a4
    };

    /**
     * loadItems must run before the adapter is created, because it assigns a new list to items and
     * SimpleAdapter keeps the list it is given.
     */
    private void setupGrid() {
        loadItems();
        String[] keys = new String[]{"image", "text"};
        int[] res = new int[]{R.id.iv, R.id.tv};
        // The keys and view ids pair up by array position, so "image" goes to R.id.iv and "text"
        // to R.id.tv; SimpleAdapter treats an Integer value bound to an ImageView as a drawable
        // resource id.
        adapter = new SimpleAdapter(getContext(), items, R.layout.free_gridview, keys, res);
        sitesGrid.setAdapter(adapter);

        sitesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent=new Intent(getContext(),SmartMessengerWebView.class);
                // The address travels under the extra key "name"; for position 0 it is the first
                // entry of siteUrls.
                intent.putExtra("name", siteUrls[position]);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds a fresh list on each call, one map per icon index, so repeated calls do not duplicate
     * items.
     */
    public void loadItems() {
        items = new ArrayList<>();
        for (int i = 0; i < siteIcons.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image", siteIcons[i]);
            item.put("text", siteNames[i]);
            items.add(item);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        showAd();
    }
}
