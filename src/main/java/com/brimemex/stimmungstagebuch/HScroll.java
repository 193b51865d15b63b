/*
 * A horizontal scroll view that reports every change of its scroll position to one optional
 * listener, after the normal scroll handling of the superclass has run.
 */
package com.brimemex.stimmungstagebuch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class HScroll extends HorizontalScrollView {

	private ScrollViewListener scrollViewListener = null;
	  
	public HScroll (Context context){
		super(context);
	}
	
	public HScroll(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public HScroll(Context context , AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public boolean onTouch(View v, MotionEvent ev) {
		return false;
	}
	
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
	        this.scrollViewListener = scrollViewListener;
	    }
	 
	    @Override
	    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	        super.onScrollChanged(l, t, oldl, oldt);
	        // The listener is optional, so until setScrollViewListener is called, scroll changes
	        // reach only the superclass; the new and old offsets are passed on unchanged.
	        if (scrollViewListener != null) {
	            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
	        }
	    }
}
