/*
 * Backs an expandable list in which each group header shows a mood title and a count. Each group
 * holds exactly one child: a seek bar with six steps between two extreme labels. moodValuesSeekBar
 * and numString are shared with a single SeekBarListener, which writes a group's new value into
 * both when a drag ends and then asks this adapter to redraw. The arrays and lists are indexed by
 * group position, so each must be at least as long as listDataHeader.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoodExpandableListAdapter extends BaseExpandableListAdapter
{

	/**
	 * Current value per group. The same array object is given to SeekBarListener, so its writes
	 * show up in setProgress on the next bind.
	 */
	int[]							moodValuesSeekBar;
	MoodSeekBarsListener			objMoodSeekBarsListener;
	SeekBarListener					objSeekBarListener;
	private Context					_context;
	private List<String>			_listDataHeader; // header titles
	MoodExtremes[]					objListMoodExtremes;
	/**
	 * Header count text per group, rewritten by SeekBarListener.
	 */
	ArrayList<String>				numString;

	public MoodExpandableListAdapter(Context context, List<String> listDataHeader, ArrayList<String> numString,
									 HashMap<String, List<String>> listChildData, MoodSeekBarsListener objMoodSeekBarsListener,
									 int[] moodValuesSeekBar, MoodExtremes[] objListMoodExtremes)
	{

		this.objMoodSeekBarsListener = objMoodSeekBarsListener;
		this._context = context;
		this._listDataHeader = listDataHeader;
		this.moodValuesSeekBar = moodValuesSeekBar;
		// One listener instance serves every child seek bar; it tells groups apart by the seek
		// bar's tag.
		this.objSeekBarListener = new SeekBarListener(this, objMoodSeekBarsListener, moodValuesSeekBar);
		this.objListMoodExtremes = objListMoodExtremes;
		this.numString = numString;
	}
	static class ChildListRowHolder
	{
		private SeekbarWithIntervals	seekbarWithIntervals	= null;
		TextView						leftExtreme;
		TextView						rightExtreme;

		/**
		 * Builds a new list on each call: an empty label followed by 1 through 6, seven labels in
		 * all.
		 */
		private List<String> getIntervals()
		{
			List<String> intervals = new ArrayList<String>()
			{
				{
					add("");
					add("1");
					add("2");
					add("3");
					add("4");
					add("5");
					add("6");
				}
			};
			return intervals;
		}


	}
	@Override
	public Object getChild(int groupPosition, int childPosititon)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildListRowHolder holder = null;

		if (convertView == null)
		{
			holder = new ChildListRowHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.seek_bar, null);
			holder.rightExtreme = (TextView) convertView.findViewById(R.id.txtRightExtreme);
			holder.leftExtreme = (TextView) convertView.findViewById(R.id.txtLeftExtreme);
			holder.seekbarWithIntervals = (SeekbarWithIntervals) convertView.findViewById(R.id.seekbarWithIntervals);
			holder.seekbarWithIntervals.setIntervals(holder.getIntervals());
			convertView.setTag(holder);
		} else
		{
			holder = (ChildListRowHolder) convertView.getTag();
		}

		// Set on every bind, since a recycled child view may have served another group; the shared
		// listener reads the group index from the seek bar's tag.
		holder.seekbarWithIntervals.setSeekTag(groupPosition);

		holder.seekbarWithIntervals.setOnSeekBarChangeListener(objSeekBarListener);
			
		// Restores the stored value for this group. SeekBarListener does nothing on progress
		// changes, so this call does not feed back into the saved values.
		holder.seekbarWithIntervals.setProgress(moodValuesSeekBar[groupPosition]);	
		
		holder.rightExtreme.setText(objListMoodExtremes[groupPosition].rightExtreme);
		holder.leftExtreme.setText(objListMoodExtremes[groupPosition].leftExtreme);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Every group has exactly one child, the seek bar row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.moodentry_header, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.txtMoodEntryItem);

		txtListChild.setText(headerTitle);

		TextView numberCount = (TextView) convertView.findViewById(R.id.txtMoodEntryItemCount);

		numberCount.setText(numString.get(groupPosition));

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

}
