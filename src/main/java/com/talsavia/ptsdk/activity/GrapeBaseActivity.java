package com.talsavia.ptsdk.activity;

import android.app.Activity;

import com.talsavia.ptsdk.core.common.GlobalData;

/**
 * Base of the SDK's plain screens. The screen in front is kept in GlobalData.mCurActivity.
 */
public class GrapeBaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		GlobalData.mCurActivity = this;
	}
}
