/*
 * Scroll callbacks with new and old offsets, overloaded for two scroll view types.
 */
package com.brimemex.stimmungstagebuch;

public interface ScrollViewListener
{
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	void onScrollChanged(HScroll scrollView, int x, int y, int oldx, int oldy);
}
