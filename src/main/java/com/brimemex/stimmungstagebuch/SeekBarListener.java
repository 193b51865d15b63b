/*
 * Acts only when the user lets go of a mood seek bar, passing the new value to the adapter, the
 * shared value array and the save callback.
 */
package com.brimemex.stimmungstagebuch;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    MoodExpandableListAdapter adapter;
    MoodSeekBarsListener      objMoodSeekBarsListener;

    int[]                     moodSeekValues;

    public SeekBarListener(MoodExpandableListAdapter adapter, MoodSeekBarsListener objMoodSeekBarsListener, int[] moodSeekValues) {
        this.adapter = adapter;
        this.objMoodSeekBarsListener = objMoodSeekBarsListener;
        this.moodSeekValues = moodSeekValues;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The group index comes from the seek bar's tag. For example, group 2 left at 4 sets numString
     * entry 2 to "4" and moodSeekValues[2] to 4. It then calls saveMoodRanges(2, 4) and redraws,
     * so the header count shows 4.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        adapter.numString.set((Integer) seekBar.getTag(), "" + seekBar.getProgress());
        moodSeekValues[(Integer) seekBar.getTag()] = seekBar.getProgress();
        objMoodSeekBarsListener.saveMoodRanges((Integer) seekBar.getTag(), seekBar.getProgress());
        changeTextViewsAbove(seekBar.getProgress());

        adapter.notifyDataSetChanged();

    }

    private void changeTextViewsAbove(int progress) {
    }

}
