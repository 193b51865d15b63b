/*
 * Tests the permanent medication form under menu group 4: saving it, showing it again, carrying it
 * into a mood entry and deleting it. Other tests share two helpers from here: fields, which walks
 * a view tree, and assertMessage, which checks and dismisses the latest dialog.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The permanent medication, and the entry that carries it. */
@RunWith(RobolectricTestRunner.class)
public class MedicationTest {

	/** The form's fields in view order: name 1, its morning, afternoon and night dose, name 2, .. */
	static ArrayList<EditText> fields(View view, ArrayList<EditText> found) {
		// Walks the children depth-first in order, so the EditTexts come out in view order. The
		// caller's list is filled and returned.
		if (view instanceof EditText) {
			found.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				fields(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	static void assertMessage(Main main, int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Compares against the resource string, so the check follows the app's wording.
		assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
	}

	private static String[] stored(Main main) {
		DataManager dataManager = new DataManager(main).open();
		String[] saved = dataManager.selectPermanantMediaktion();
		dataManager.close();
		return saved;
	}

	@Test
	public void medicationIsSavedShownUsedAndDeleted() {
		Main main = Screens.main();
		Screens.tapGroup(main, 4);
		ArrayList<EditText> form = fields(main.findViewById(R.id.mediForm), new ArrayList<EditText>());
		// Four fields for each of five medications.
		assertEquals(20, form.size());
		form.get(0).setText("Lithium");
		form.get(1).setText("400");
		form.get(3).setText("200");
		form.get(16).setText("Vitamin D");
		form.get(19).setText("1");
		main.findViewById(R.id.btnMediSave).performClick();
		assertMessage(main, R.string.medikation_gespeichert);
		// Storage puts the five names first, then three doses per name. Form field 1, the first
		// dose of name 1, lands at 5; field 3 lands at 7; field 19, the last dose of name 5, lands
		// at 19.
		assertArrayEquals(new String[] { "Lithium", "", "", "", "Vitamin D", "400", "", "200", "", "", "", "", "", "", "", "", "", "",
				"", "1" }, stored(main));

		main.onBackPressed();
		Screens.tapGroup(main, 4);
		// Reopening the screen must fill the form from storage.
		form = fields(main.findViewById(R.id.mediForm), new ArrayList<EditText>());
		assertEquals("Vitamin D", form.get(16).getText().toString());
		assertEquals("200", form.get(3).getText().toString());

		main.onBackPressed();
		Screens.tapGroup(main, 0);
		main.findViewById(R.id.btnSave).performClick();
		assertMessage(main, R.string.eintrag_gespeichert);
		Calendar now = Calendar.getInstance();
		String entry = DiaryTest.saved(main, now.get(Calendar.DATE), now.get(Calendar.MONTH), now.get(Calendar.YEAR)).get(0);
		// Lithium carries its first dose 400, while Vitamin D, with no first dose, stands alone;
		// the names are joined by ", ".
		assertTrue(entry, entry.contains("!Lithium 400, Vitamin D!"));

		main.onBackPressed(); // the history goes back to Medikation
		main.findViewById(R.id.btnMediDelete).performClick();
		assertMessage(main, R.string.medikation_geloescht);
		// After deleting, nothing is stored and the form is empty.
		assertNull(stored(main));
		assertEquals("", fields(main.findViewById(R.id.mediForm), new ArrayList<EditText>()).get(0).getText().toString());
	}
}
