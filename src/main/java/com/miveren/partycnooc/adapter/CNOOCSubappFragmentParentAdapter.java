/*
 * Backs an expandable list with SubAppManageEntity groups, whose children are each group's childs
 * list. A group row shows its title in the platform's one-line item. A child row shows its title
 * and a "mine" marker, visible only when the child's select flag is set.
 */
package com.miveren.partycnooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.miveren.partycnooc.R;
import com.miveren.qixin.module.model.SubAppManageEntity;

import java.util.List;

/**
 * The sub-app menu: a category per group, its apps as children, the user's own apps marked.
 */
public class CNOOCSubappFragmentParentAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Not final, because setNewData replaces it. The adapter holds the caller's list itself, so
     * changes made to that list show up on the next redraw.
     */
    private List<SubAppManageEntity> groups;

    public CNOOCSubappFragmentParentAdapter(Context context, List<SubAppManageEntity> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Does not notify the list view; the caller must call notifyDataSetChanged afterwards.
     */
    public void setNewData(List<SubAppManageEntity> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubAppManageEntity> childs = groups.get(groupPosition).getChilds();
        // A null childs list counts as zero children, so such a group still shows but expands to
        // nothing.
        return childs == null ? 0 : childs.size();
    }

    @Override
    public SubAppManageEntity getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public SubAppManageEntity getChild(int groupPosition, int childPosition) {
        // No null check here: the list asks only for positions below getChildrenCount, and that
        // count is 0 when childs is null.
        return groups.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within its group, so children of different groups share ids;
        // hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast relies on the root of simple_expandable_list_item_1 being a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(getGroup(groupPosition).getTitle());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pb_subapp_menu_child_item, parent, false);
        SubAppManageEntity child = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.subapp_menu_child_name)).setText(child.getTitle());
        // GONE rather than INVISIBLE frees the marker's space for children that are not the
        // user's. It is set on every bind, because a recycled row may still show the previous
        // child's marker.
        view.findViewById(R.id.subapp_menu_child_mine).setVisibility(child.isSelect() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
