/*
 * Activity that only shows the help layout.
 */
package com.brimemex.stimmungstagebuch;

import android.app.Activity;
import android.os.Bundle;

public class Test extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

	}
}
