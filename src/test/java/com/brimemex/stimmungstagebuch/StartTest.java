/*
 * Checks the app's start path under Robolectric. The package's launch intent must name
 * SplashScreen, and the activity built from it must show a background on its splash layout. A
 * click on btnPharma must then start Login and finish the splash.
 */
package com.brimemex.stimmungstagebuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher of the manifest starts SplashScreen, which opens Login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashAndOpensLogin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

		// The class is loaded from the intent's component, and the intent is passed on, so the
		// activity starts as the launcher would start it.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertNotNull(splash.findViewById(R.id.linlayoutSplash).getBackground());

		splash.findViewById(R.id.btnPharma).performClick();
		// The shadow records the intent from startActivity without launching Login, and this call
		// returns it.
		assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
