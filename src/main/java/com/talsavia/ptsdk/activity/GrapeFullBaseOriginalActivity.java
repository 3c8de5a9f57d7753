/*
 * Hides the title bar before creation and sets the full-screen window flag after it, while the
 * base class still records the front screen on resume.
 */
package com.talsavia.ptsdk.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen kind of GrapeBaseOriginalActivity: no title and no status bar.
 */
public class GrapeFullBaseOriginalActivity extends GrapeBaseOriginalActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
