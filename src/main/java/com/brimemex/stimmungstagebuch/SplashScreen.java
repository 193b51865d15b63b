/*
 * Shows a startup screen with a background image picked from bundled assets by orientation and
 * screen size, then waits for a tap to open the Login activity. onCreate inflates the layout and
 * calls initializeAll, which wires the click listener, loads one of four PNG assets by isTablet
 * and orientation, and pads a second button down the screen. onClick starts Login and finishes
 * this activity.
 */
package com.brimemex.stimmungstagebuch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

public class SplashScreen extends Activity implements OnClickListener {

	private Intent intent;

	private ImageView imgPharmaWeiter;
	private LinearLayout linLayout;
	private Drawable background;
	private Button btnPharma;
	private Display display;
	private int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		initializeAll();

	}

	/**
	 * Must run after setContentView, because each lookup here searches the inflated layout.
	 */
	private void initializeAll() {

		imgPharmaWeiter = (ImageView) findViewById(R.id.btnPharma);
		imgPharmaWeiter.setOnClickListener(this);
		linLayout = (LinearLayout) findViewById(R.id.linlayoutSplash);

		// Any failure while opening or decoding the asset is printed and swallowed, so the layout
		// keeps its own background and setup goes on.
		try {
			InputStream splash;
			int orientation = getResources().getConfiguration().orientation;

			// Four cases, landscape or not crossed with isTablet; for example a large-screen
			// device held in landscape gets Default-land-tablet.png.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if (isTablet()) {
					background = Drawable.createFromStream(splash = getResources().getAssets().open("splash_screens/Default-land-tablet.png"), null);
				} else {
					background = Drawable.createFromStream(splash = getResources().getAssets().open("splash_screens/Default-land.png"), null);
				}
			} else {
				if (isTablet()) {
					background = Drawable.createFromStream(splash = getResources()
							.getAssets().open("splash_screens/Default-tablet.png"), null);
				} else {
					background = Drawable.createFromStream(splash = getResources()
							.getAssets().open("splash_screens/Default.png"), null);
				}
			}
			// splash is assigned in every branch, so it can be closed here once the drawable is
			// built.
			splash.close();

			// setBackground exists only from API level 16, so below that the loaded drawable is
			// not applied.
			if (Build.VERSION.SDK_INT >= 16) {
				linLayout.setBackground(background);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnPharma = (Button) findViewById(R.id.btnPharma_1);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		// Example: on a screen 1000 px tall the top padding becomes (int)(1000 * 0.53) = 530.
		height = display.getHeight();

		// Push the button to just over half of the screen height
		btnPharma.setPadding(0, (int) (height * 0.53), 10, 0);
	}

	/**
	 * Counts both the large and xlarge screen-size buckets as tablets; small and normal return
	 * false.
	 */
	public boolean isTablet() {
		boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);

	}

	@Override
	public void onClick(View v) {

		// Only the image view registered in initializeAll has this activity as its listener; the
		// id check keeps other views out.
		if (v.getId() == R.id.btnPharma) {
			intent = new Intent(this, Login.class);
			startActivity(intent);
			// finish removes the splash from the back stack, so Back from Login does not return
			// here.
			finish();
		}

	}

}
