/*
 * Feeds an auto-complete text field with the stored login names that begin with the typed text.
 * The filter reads every stored account through RuixinAccountDBManager and keeps the distinct
 * matching names, and publishResults swaps them into mList, which getCount, getItem and getView
 * all read.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.manager.RuixinAccountDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the stored login names that begin with the typed text.
 */
public class AutoTextViewAdapter extends BaseAdapter implements Filterable {
    /**
     * Replaced as a whole by publishResults rather than edited in place.
     */
    public List<String> mList = new ArrayList<>();
    private final Context context;

    public AutoTextViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise inflates the platform's one-line
        // dropdown item, which is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // A Filter runs this on a worker thread, so the database read stays off the main
                // thread.
                List<String> names = new ArrayList<>();
                for (RuixinAccount account : RuixinAccountDBManager.getInstance(context).queryAllAccount()) {
                    String name = account.getLoginName();
                    // Matching is case-sensitive, a null prefix matches nothing, and contains
                    // keeps each name once. Example: stored names "ab", "abc", "ab" and "b" with
                    // prefix "ab" give "ab" and "abc", in the order the rows come back.
                    if (name != null && prefix != null && name.startsWith(prefix.toString()) && !names.contains(name)) {
                        names.add(name);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = names;
                results.count = names.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the list swap and the notify happen
                // where the adapter is read.
                mList = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
