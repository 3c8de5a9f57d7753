/*
 * A click listener that keeps a TestActivity reference and does nothing when clicked.
 */
package com.talsavia.ptsdk.test;

import android.view.View;

class SecondEmptyClickListener implements View.OnClickListener {
	final TestActivity testActivity;

	SecondEmptyClickListener(TestActivity activity) {
		this.testActivity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
