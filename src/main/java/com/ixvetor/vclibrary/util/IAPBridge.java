package com.ixvetor.vclibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * In-app-purchase bridge. It claims only the results of its own purchase request and logs the
 * answer; every other result is left to the caller.
 */
public class IAPBridge {
	private static final String TAG = "IAPBridge";
	public static final int RC_PURCHASE = 10001;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	public IAPBridge(Activity activity) {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_PURCHASE) {
			return false;
		}
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
				: data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			Log.d(TAG, "purchase finished: " + data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA));
		} else {
			Log.d(TAG, "purchase not made, result " + resultCode + ", response " + response);
		}
		return true;
	}
}
