/*
 * Tests Main's apps and About screens under Robolectric. apps() reaches the apps screen through
 * menu taps with Wi-Fi set on or off, and logIn() fills the login form and polls until the tool
 * list or a new dialog appears. The login tests get their answers from a separate Java process on
 * the port of doccheck_login_url, which is ended after each test. The list test stores the
 * remembered flag first, so it starts on the list.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Apps & News behind the DocCheck login (against stubs/DocCheckStub.java), and About. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	/**
	 * The login server process; it stays null in tests that do not start one.
	 */
	private Process stub;

	/** Starts the stand-in as the README says, on the port of the doccheck_login_url setting. */
	private void startStub() throws Exception {
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.doccheck_login_url)).getPort();
		// Runs the server source file with the JDK's java launcher, passing the port and the
		// accepted user and password.
		stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/DocCheckStub.java", "" + port, "arzt",
				"praxis").redirectErrorStream(true).start();
		// Blocks until the server prints its first line, which is taken to mean it is listening.
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine(); // listening
	}

	@After
	public void stopStub() {
		if (stub != null) {
			stub.destroy();
		}
	}

	private static Main apps(boolean wifi) {
		Main main = Screens.main();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Set before the taps, so the login button sees this Wi-Fi state.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// Group 5 opens the other menu, whose group 1 opens the apps screen.
		Screens.tapGroup(main, 5);
		Screens.tapGroup(main, 1);
		return main;
	}

	/** Taps the login button and waits, a bounded time, for the answer to reach the screen. */
	private static void logIn(Main main, String user, String password) throws InterruptedException {
		((EditText) main.findViewById(R.id.txtDocUser)).setText(user);
		((EditText) main.findViewById(R.id.txtDocPassword)).setText(password);
		// Kept so that a new dialog can be told apart by identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.btnDocLogin).performClick();
		// Up to 200 rounds of 50 ms, about 10 seconds, in which idle runs the posted UI tasks, so
		// the login thread's answer reaches the screen.
		for (int i = 0; i < 200 && Screens.menu(main) == null && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			Thread.sleep(50);
			Screens.idle();
		}
	}

	@Test
	public void rightDocCheckLoginShowsTheListAndIsRemembered() throws Exception {
		startStub();
		Main main = apps(true);
		logIn(main, "arzt", "praxis");
		assertTrue(Screens.menu(main).getExpandableListAdapter() instanceof Tools);
		assertTrue(new WebManager(main).verifyDocCheckLogin());

		// Without Wi-Fi, the list still shows because the login is remembered.
		main = apps(false);
		assertTrue(Screens.menu(main).getExpandableListAdapter() instanceof Tools);
	}

	@Test
	public void wrongLoginOrNoWifiShowsItsDialog() throws Exception {
		startStub();
		Main main = apps(true);
		logIn(main, "arzt", "falsch");
		MedicationTest.assertMessage(main, R.string.doccheck_fehler);
		// After a wrong login, no list is shown.
		assertNull(Screens.menu(main));

		main = apps(false);
		logIn(main, "arzt", "praxis");
		MedicationTest.assertMessage(main, R.string.wifi_not_connected_message);
		// A refused login is not remembered.
		assertFalse(new WebManager(main).verifyDocCheckLogin());

		// a device without Wi-Fi has no Wi-Fi network info
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		logIn(main, "arzt", "praxis");
		MedicationTest.assertMessage(main, R.string.wifi_not_connected_message);
	}

	@Test
	public void listHoldsTheBundledNewsAndAppsAndOpensTheirLinks() {
		TemporaryDataManager remembered = new TemporaryDataManager(RuntimeEnvironment.getApplication());
		remembered.connectDB();
		// Stores the remembered flag, so the screen opens on the list without a login.
		remembered.setString("doc_check_done", "YES");
		remembered.closeDB();
		Main main = apps(false);
		ExpandableListAdapter list = Screens.menu(main).getExpandableListAdapter();
		// The news group and two app groups from the bundled list.
		assertEquals(3, list.getGroupCount());
		assertEquals("NEWS (2)", list.getGroup(0));
		assertEquals("G Neue Version des Stimmungstagebuchs#http://www.example.org/news/neue-version", list.getChild(0, 0));
		assertEquals("Gesundheit (2)", list.getGroup(1));
		assertEquals("Blood Pressure Log", list.getChild(1, 1));

		Screens.tapChild(main, 1, 1);
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.org/apps/blood-pressure", link.getDataString());
		Screens.tapChild(main, 0, 0);
		assertEquals("http://www.example.org/news/neue-version", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutOpensItsLinkFromTheLastRow() {
		Main main = Screens.main();
		Screens.tapGroup(main, 5);
		Screens.tapGroup(main, 2);
		ListView about = (ListView) main.findViewById(R.id.plainList);
		assertTrue(about.getAdapter() instanceof Aboutus);
		// Row 0 is not a link, so no activity starts.
		about.performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		int last = about.getAdapter().getCount() - 1;
		about.performItemClick(null, last, last);
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(about.getAdapter().getItem(last), link.getDataString());
	}
}
