/*
 * Only inflates guide_layout; it keeps no state and returns no result, so closing it goes back to
 * the view that opened it.
 */
package com.jalritec.snooker;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the Guide button of the settings view: a short guide to playing.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
	}
}
