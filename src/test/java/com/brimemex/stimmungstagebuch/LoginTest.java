/*
 * Tests the Login activity on the first start, which has a confirm field and signs up, and on
 * later starts, which sign in. tapLogin fills the fields, taps btnLogin and returns the activity
 * started next, or null when the login was refused. signUp is reused by other tests to store a
 * password before they start Main.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign up on the first start, sign in on later ones. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static Login start() {
		// setup takes the activity through creation to a resumed state, as a fresh start would.
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	private static Intent tapLogin(Login login, String password, String confirm) {
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		// The sign-in screen has no confirm field, so callers pass null there.
		if (confirm != null) {
			((EditText) login.findViewById(R.id.txtConfirmPassword)).setText(confirm);
		}
		login.findViewById(R.id.btnLogin).performClick();
		Screens.idle();
		// Robolectric takes the intent off its queue, so each call sees only what its own tap
		// started.
		return shadowOf(login).getNextStartedActivity();
	}

	private static void assertErrorDialog(Login login) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Empty, unequal and wrong passwords all give this same message.
		assertEquals(login.getString(R.string.login_signin_empty_error_alert_text), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
	}

	static void signUp(String password) {
		assertNotNull(tapLogin(start(), password, password));
	}

	@Test
	public void signUpNeedsTwoEqualPasswords() {
		Login login = start();
		assertNotNull(login.findViewById(R.id.txtConfirmPassword));

		assertNull(tapLogin(login, "", ""));
		assertErrorDialog(login);
		assertNull(tapLogin(login, "geheim", "anders"));
		assertErrorDialog(login);
		// Refused sign-ups keep the Login screen open.
		assertFalse(login.isFinishing());

		Intent next = tapLogin(login, "geheim", "geheim");
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		DataManager dataManager = new DataManager(login).open();
		// The password is read back as it was typed.
		assertEquals("geheim", dataManager.getPassword());
		dataManager.close();
	}

	@Test
	public void signInChecksPasswordAndRemembersIt() {
		signUp("geheim");
		Login login = start();
		assertNull(login.findViewById(R.id.txtConfirmPassword));
		// With remember me not yet used, the password field starts empty.
		assertEquals("", ((EditText) login.findViewById(R.id.txtPassword)).getText().toString());

		assertNull(tapLogin(login, "falsch", null));
		assertErrorDialog(login);

		CheckedTextView rememberMe = (CheckedTextView) login.findViewById(R.id.rememberMeCheck);
		rememberMe.performClick();
		assertTrue(rememberMe.isChecked());
		assertEquals(Main.class.getName(), tapLogin(login, "geheim", null).getComponent().getClassName());

		Login next = start();
		assertTrue(((CheckedTextView) next.findViewById(R.id.rememberMeCheck)).isChecked());
		// Because remember me was checked at the last sign-in, the next start is checked and
		// prefilled.
		assertEquals("geheim", ((EditText) next.findViewById(R.id.txtPassword)).getText().toString());
	}
}
