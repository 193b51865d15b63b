/*
 * Tests changing the password from item 0 of the password menu. Each attempt's dialog message is
 * checked, and the stored password is then checked through DataManager.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Passwort ändern". */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

	private static void change(Main main, String old, String next, String again, int message) {
		((EditText) main.findViewById(R.id.txtOldPassword)).setText(old);
		((EditText) main.findViewById(R.id.txtNewPassword)).setText(next);
		((EditText) main.findViewById(R.id.txtNewPassword2)).setText(again);
		main.findViewById(R.id.btnChangePassword).performClick();
		MedicationTest.assertMessage(main, message);
	}

	private static boolean signsIn(Main main, String password) {
		DataManager dataManager = new DataManager(main).open();
		boolean authorized = dataManager.isAuthorizedUser(password);
		dataManager.close();
		return authorized;
	}

	@Test
	public void passwordChangesOnlyWithTheOldOneAndTwoEqualNewOnes() {
		// Signing up first stores alt as the old password.
		LoginTest.signUp("alt");
		Main main = Screens.main();
		Screens.tapGroup(main, 5);
		Screens.tapGroup(main, 0);
		((android.widget.ListView) main.findViewById(R.id.plainList)).performItemClick(null, 0, 0);

		change(main, "falsch", "neu", "neu", R.string.passwort_falsch);
		change(main, "alt", "neu", "anders", R.string.passwort_ungleich);
		// An empty new pair is refused with the same message as an unequal one.
		change(main, "alt", "", "", R.string.passwort_ungleich);
		// Refused changes keep alt.
		assertTrue(signsIn(main, "alt"));

		change(main, "alt", "neu", "neu", R.string.passwort_geaendert);
		assertTrue(signsIn(main, "neu"));
		// Once the password is changed, only neu signs in.
		assertFalse(signsIn(main, "alt"));
	}
}
