/*
 * Backs a two-level list of plain text: group titles come from groupParents, and each group's
 * child titles come from the matching row of groupChilds. A null row gives a group with no
 * children. For such a group, getGroupView shows a right-arrow icon instead of the plus or minus
 * icon that marks a collapsed or expanded group. Rows are recycled with a ListRowHolder kept in
 * each view's tag.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class OtherExpList extends BaseExpandableListAdapter {

    private Context ctx;

    private String[] groupParents;
    /**
     * Row i lists the children of group i; a row may be null, and rows may differ in length.
     */
    private String[][] groupChilds;

    public OtherExpList(Context ctx, String[] groupParents, String[][] groupChilds) {
        this.ctx = ctx;
        this.groupParents = groupParents;
        this.groupChilds = groupChilds;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indices come from getGroupCount and getChildrenCount, so childPosition stays below the
        // length of the row.
        return groupChilds[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View row = convertView;
        ListRowHolder holder = null;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only txtMainlabel is looked up for child rows, so imgNavigator stays null in their
        // holder.
        if(row==null) {

            row = inflater.inflate(R.layout.tagebuch_child_list_item, parent, false);
            holder = new ListRowHolder();

            holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabel);

            row.setTag(holder);
        } else {
            holder = (ListRowHolder) row.getTag();
        }

        holder.txtMainlabel.setText(getChild(groupPosition, childPosition).toString());

        return row;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null row yields 0: for example, groupChilds = {{"a","b"}, null} gives counts of 2 and
        // 0.
        if(groupChilds[groupPosition]!=null)
            return groupChilds[groupPosition].length;
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupParents[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupParents.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View row = convertView;
        ListRowHolder holder = null;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(row==null) {
            row = inflater.inflate(R.layout.other_parent_list_item, parent, false);
            holder = new ListRowHolder();

            holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabel);
            holder.imgNavigator = (ImageView) row.findViewById(R.id.imgNavigator);

            row.setTag(holder);
        } else {
            holder = (ListRowHolder) row.getTag();
        }

        holder.txtMainlabel.setText(getGroup(groupPosition).toString());

        // The count goes through getChildrenCount so that a null row counts as zero. The icon is
        // set on every bind because a recycled group view keeps the previous group's icon.
        if(getChildrenCount(groupPosition)==0)
            holder.imgNavigator.setImageResource(R.drawable.right);
        else {
            if (isExpanded==false)
                holder.imgNavigator.setImageResource(R.drawable.plus_small);
            else
                holder.imgNavigator.setImageResource(R.drawable.minus_small);
        }

        return row;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are group and child positions, which stay stable only while the arrays passed in are
        // not changed.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ListRowHolder {
        TextView txtMainlabel;
        ImageView imgNavigator;
    }

}
