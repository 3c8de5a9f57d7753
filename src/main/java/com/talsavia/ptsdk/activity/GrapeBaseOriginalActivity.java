package com.talsavia.ptsdk.activity;

import android.app.Activity;

import com.talsavia.ptsdk.core.common.GlobalData;

/**
 * Base of the screens opened through the ORIGINAL_MAIN action. The screen in front is kept in
 * GlobalData.mCurActivity.
 */
public class GrapeBaseOriginalActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		GlobalData.mCurActivity = this;
	}
}
