/*
 * Builds a fully set-up Main activity under Robolectric and drives its expandable menu list by
 * simulated taps on groups and children. After each tap it drains the main looper, so work posted
 * by the tap has run before the test asserts.
 */
package com.brimemex.stimmungstagebuch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;

/** Test helper: opens Main and taps its menus as a user would. */
final class Screens {

	private Screens() {
	}

	static Main main() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static ExpandableListView menu(Activity activity) {
		return (ExpandableListView) activity.findViewById(R.id.menuList);
	}

	static void tapGroup(Activity activity, int group) {
		ExpandableListView list = menu(activity);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		idle();
	}

	static void tapChild(Activity activity, int group, int child) {
		ExpandableListView list = menu(activity);
		// The group is expanded first so the child is in the flat list and has a position to
		// click.
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
