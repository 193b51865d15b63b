/*
 * Stacks a row of equal-width labels above a SeekBar and passes the tag, listener and progress
 * through to the bar. setIntervals sets the labels and the bar's maximum together, so each label
 * marks one step of the bar.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * One SeekBar under a row of interval labels; the bar has one step per label, so the labels
 * "", "1" .. "6" give the progress 0 (not rated) to 6.
 */
public class SeekbarWithIntervals extends LinearLayout {

	private LinearLayout intervalRow;
	private SeekBar seekBar;

	public SeekbarWithIntervals(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		intervalRow = new LinearLayout(context);
		addView(intervalRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		seekBar = new SeekBar(context);
		addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setIntervals(List<String> intervals) {
		intervalRow.removeAllViews();
		for (String interval : intervals) {
			TextView label = new TextView(getContext());
			label.setText(interval);
			label.setGravity(Gravity.CENTER);
			intervalRow.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// One step per label after the first: seven labels give a maximum of 6, so the progress
		// runs from 0 to 6.
		seekBar.setMax(intervals.size() - 1);
	}

	/**
	 * The tag is set on the inner SeekBar, so a listener reads it from the bar it is given, not
	 * from this layout.
	 */
	public void setSeekTag(Object tag) {
		seekBar.setTag(tag);
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		seekBar.setOnSeekBarChangeListener(listener);
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}
}
