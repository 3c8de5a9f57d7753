package com.talsavia.ptsdk.core.common;

import android.app.Activity;

/**
 * State shared across the SDK. mCurActivity is the SDK screen in front.
 */
public class GlobalData {
	public static Activity mCurActivity;
}
