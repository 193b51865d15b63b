package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical ScrollView of the medication layout, the type that ScrollViewListener names. Nothing
 * registers for its scrolls, so it reports none.
 */
public class ObservableScrollView extends ScrollView {

	/**
	 * Only the inflation constructor exists, so the view comes only from layouts.
	 */
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
