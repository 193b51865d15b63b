/*
 * Callback receiving a mood group's index and its seek bar value.
 */
package com.brimemex.stimmungstagebuch;

public interface MoodSeekBarsListener {
	public void saveMoodRanges(Integer positionOfSeekBarItem,int seekPosition);
}
