/*
 * Binds a list of SubApplication to grid tiles inflated from the layout id the caller passes in.
 * Each tile shows the sub-app's name. A click starts the browser screen with the sub-app's url as
 * "path" and its name as "subappTitle".
 */
package com.miveren.partycnooc.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miveren.partycnooc.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;

import java.util.List;

/**
 * The grid of sub-apps: each with its icon and name; a tile opens its sub-app in the browser
 * screen.
 */
public class CNOOCSubappFragmentGridAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private List<SubApplication> data;

    public CNOOCSubappFragmentGridAdapter(Context context, List<SubApplication> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * Only swaps the list reference; the grid redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setNewData(List<SubApplication> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SubApplication getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused when the grid offers one. The click listener is set again
        // below, so a reused tile opens its new sub-app rather than the one it showed before.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        SubApplication subApp = getItem(position);
        ((TextView) view.findViewById(R.id.subapp_item_name)).setText(subApp.getSubAppName());
        view.setOnClickListener(v -> {
            Bundle params = new Bundle();
            params.putString("path", subApp.getSubAppUrl());
            params.putString("subappTitle", subApp.getSubAppName());
            // The context is cast to Activity, so this adapter must be built with an Activity; any
            // other Context throws ClassCastException on the first click.
            BrowserActivityIntentUtils.intent((Activity) context, params);
        });
        return view;
    }
}
