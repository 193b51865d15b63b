package com.brimemex.stimmungstagebuch;

/*
 *  This class contains Left and Right Extremes of Seek Bars.
 *  
 * */
public class MoodExtremes {

	/**
	 * Labels shown at the left and right ends of one mood's seek bar.
	 */
	String leftExtreme;
	String rightExtreme;
	

}
