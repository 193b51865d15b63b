/*
 * Tests the expandable menus, Back through the screen history and the Hilfe page. Screens.menu
 * gives the current menu list, whose adapter tells which menu is shown; plainList and listeView
 * identify the other screens. HistoryManager is read after navigating to check what a forward step
 * returns.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menus, Back through the history and Hilfe. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menusOpenScreensAndBackReturnsThroughThem() {
		Main main = Screens.main();
		assertTrue(Screens.menu(main).getExpandableListAdapter() instanceof TageBuch);
		// The main menu has six groups, with Sonstiges at 5.
		assertEquals(6, Screens.menu(main).getExpandableListAdapter().getGroupCount());

		Screens.tapGroup(main, 5); // Sonstiges
		assertTrue(Screens.menu(main).getExpandableListAdapter() instanceof OtherExpList);
		Screens.tapGroup(main, 0); // Passwort & Datensicherung
		ListView passwordMenu = (ListView) main.findViewById(R.id.plainList);
		assertTrue(passwordMenu.getAdapter() instanceof PasswordList);
		assertEquals(3, passwordMenu.getAdapter().getCount());

		// Back retraces Passwort, Sonstiges and the main menu in turn, and only Back from the main
		// menu finishes the activity.
		main.onBackPressed();
		assertTrue(Screens.menu(main).getExpandableListAdapter() instanceof OtherExpList);
		main.onBackPressed();
		assertTrue(Screens.menu(main).getExpandableListAdapter() instanceof TageBuch);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void weekCurveIsKeptOnceInTheHistory() {
		Main main = Screens.main();
		Screens.tapGroup(main, 1); // Liste
		main.onBackPressed();
		Screens.tapChild(main, 3, 0); // Woche
		main.findViewById(R.id.btnPrev).performClick();
		main.findViewById(R.id.btnPrev).performClick();

		// The two page turns add no history entries. The first Back leaves the week curve for the
		// list, and the second reaches the main menu.
		main.onBackPressed();
		assertTrue(main.findViewById(R.id.listeView) != null);
		main.onBackPressed();
		assertTrue(Screens.menu(main).getExpandableListAdapter() instanceof TageBuch);
	}

	@Test
	public void nextAfterBackReturnsToTheLaterScreenThenStops() {
		Main main = Screens.main();
		Screens.tapGroup(main, 5); // Sonstiges
		Screens.tapGroup(main, 0); // Passwort & Datensicherung
		main.onBackPressed();
		HistoryManager history = new HistoryManager(main);
		// After Back, the next piece is the later screen. Once it has been used there is none, and
		// "over" comes back.
		assertTrue(history.getNextHistoryPieceFromPattern().endsWith("%7"));
		assertEquals("over", history.getNextHistoryPieceFromPattern());
	}

	@Test
	public void hilfeStartsTest() {
		Main main = Screens.main();
		Screens.tapGroup(main, 5);
		Screens.tapGroup(main, 3);
		Intent help = shadowOf(main).getNextStartedActivity();
		// The help activity is named Test, so its name is written in full to keep it apart from
		// the imported org.junit.Test.
		assertEquals(com.brimemex.stimmungstagebuch.Test.class.getName(), help.getComponent().getClassName());
		Activity test = Robolectric.buildActivity(com.brimemex.stimmungstagebuch.Test.class, help).setup().get();
		// Its content view is a ScrollView whose first child shows hilfe_text.
		ScrollView page = (ScrollView) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(test.getString(R.string.hilfe_text), ((TextView) page.getChildAt(0)).getText().toString());
	}
}
