/*
 * Adapts a list of SmsEntry objects to a ListView through the platform's two-line row layout,
 * reusing the rows the ListView recycles. Each row's address and body are written fresh on every
 * getView, and positions double as item ids.
 */
package com.message.messenger.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.message.s.apps.SmsEntry;

import java.util.List;

/**
 * Shows each SMS entry as two lines: its address above its body.
 */
public class MessageListAdapter extends BaseAdapter {

    private List<SmsEntry> entries;
    private Context context;

    public MessageListAdapter(List<SmsEntry> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has no recycled one to hand over; a recycled
        // row keeps its old texts until both are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        SmsEntry entry = entries.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(entry.getAddress());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(entry.getBody());
        return convertView;
    }
}
