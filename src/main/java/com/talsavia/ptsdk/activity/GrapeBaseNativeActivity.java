package com.talsavia.ptsdk.activity;

import com.talsavia.ptsdk.core.common.GlobalData;
import com.talsavia.ptsdk.i.ICoreNativeActivity;
import com.talsavia.ptsdk.i.PTExtNativeActivity;

/**
 * Base of the SDK's native screens: the shell's body is the default ICoreNativeActivity, which
 * also keeps the screen in front in GlobalData.mCurActivity.
 */
public class GrapeBaseNativeActivity extends PTExtNativeActivity {
	@Override
	protected ICoreNativeActivity loadBody() {
		return new ICoreNativeActivity(this) {
			@Override
			public void onActivityResume() {
				super.onActivityResume();
				GlobalData.mCurActivity = mShell;
			}
		};
	}
}
