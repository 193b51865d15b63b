/*
 * Expandable-list adapter for a tools menu whose group 0 lists encoded country entries and whose
 * other groups list items tagged by a parallel icon array. Group 0 child rows pick a flag from the
 * entry's first letter, cut their label out of the entry and get tall padding; other child rows
 * take the flag from childIcons and show a navigator arrow. Group rows show right, plus or minus
 * icons and colour group 0's title red. Rows are recycled with subviews cached in a ListRowHolder
 * tag.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Tools extends BaseExpandableListAdapter {

	private String[] groupParents;
	private String[][] groupChilds;
	private Context ctx;
	/**
	 * Parallel to groupChilds: childIcons[g][c] holds the code for the same child, where "E" picks
	 * the US flag and any other value Germany. Read only for groups other than 0.
	 */
	private String[][] childIcons;
	/**
	 * Scratch field reused on each call to hold group 0's decoded label.
	 */
	private String country;
	
	public Tools(Context ctx, String[] groupParents, String[][] groupChilds, String icons[][]) {

		this.ctx = ctx;
		this.groupParents = groupParents;
		this.groupChilds = groupChilds;
		this.childIcons = icons;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupChilds[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View row = convertView;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListRowHolder holder = null;

		if (row == null) {

			row = inflater.inflate(R.layout.tools_child_list_item, parent, false);

			holder = new ListRowHolder();

			holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabel);
			holder.imgNavigator = (ImageView) row.findViewById(R.id.imgNavigator);
			holder.imgCountryicon = (ImageView) row.findViewById(R.id.imgCountryIcon);
			row.setTag(holder);

		} else {
			holder = (ListRowHolder) row.getTag();
		}

		// Visibility and padding are set in both branches because a recycled row may come from the
		// other kind of group.
		if (groupPosition == 0) {

			holder.imgNavigator.setVisibility(View.GONE);
			holder.imgCountryicon.setVisibility(View.VISIBLE);
			country = (getChild(groupPosition, childPosition)).toString();

			// An entry starting with neither E nor G keeps whatever image the row already had.
			if (country.startsWith("E")) {

				holder.imgCountryicon.setImageResource(R.drawable.united_states_of_america_usa);

			} else if (country.startsWith("G")) {

				holder.imgCountryicon.setImageResource(R.drawable.germany);
				
			}
			// Strip the two-character country prefix and everything from the last '#'
			country = country.substring(2, country.lastIndexOf("#"));
			// Example: "E:Info#1" has its last '#' at index 6, so the label becomes "Info"; each
			// entry must contain a '#' after index 1 for substring to succeed.
			holder.txtMainlabel.setText(country);
			row.setPadding(0, 30, 0, 30);

		} else {

			holder.imgCountryicon.setVisibility(View.VISIBLE);
			holder.imgNavigator.setVisibility(View.VISIBLE);
			if (childIcons[groupPosition][childPosition].equals("E")) {
				holder.imgCountryicon.setImageResource(R.drawable.united_states_of_america_usa);
			} else {
				holder.imgCountryicon.setImageResource(R.drawable.germany);
			}
			holder.txtMainlabel.setText((getChild(groupPosition, childPosition)).toString());
			row.setPadding(0, 5, 0, 5);

		}

		return row;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A null inner array counts as zero children rather than throwing.
		if (groupChilds[groupPosition] != null)
			return groupChilds[groupPosition].length;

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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View row = convertView;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListRowHolder holder = null;

		if (row == null) {

			row = inflater.inflate(R.layout.tools_parent_list_item, parent, false);

			holder = new ListRowHolder();

			holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabel);
			holder.imgNavigator = (ImageView) row.findViewById(R.id.imgNavigator);
			row.setTag(holder);

		} else {
			holder = (ListRowHolder) row.getTag();
		}

		holder.txtMainlabel.setText(getGroup(groupPosition).toString());

		if (getChildrenCount(groupPosition) == 0) {

			holder.imgNavigator.setImageResource(R.drawable.right_grey);

		} else {

			if (isExpanded == false) {
				holder.imgNavigator.setImageResource(R.drawable.plus_grey);

			} else {
				holder.imgNavigator.setImageResource(R.drawable.minus_grey);

			}
		}

		// Both branches set the colour, since a recycled group row would otherwise keep the
		// previous one.
		if(groupPosition == 0)
		   holder.txtMainlabel.setTextColor(Color.RED);
		else
			holder.txtMainlabel.setTextColor(Color.BLACK);
		
		return row;

	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * imgCountryicon is filled only for child rows, and child rows hold all three views.
	 */
	static class ListRowHolder {
		ImageView imgNavigator;
		ImageView imgCountryicon;
		TextView txtMainlabel;
	}
}
