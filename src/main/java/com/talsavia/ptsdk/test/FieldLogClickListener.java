/*
 * On click, reads two static fields by reflection through PTLoader. It logs an integer constant,
 * then takes the activity stored in a global field and toasts that activity's files directory
 * path.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talsavia.ptsdk.i.PTLoader;

import java.lang.reflect.Field;

class FieldLogClickListener implements View.OnClickListener {
	final TestActivity testActivity;

	FieldLogClickListener(TestActivity activity) {
		this.testActivity = activity;
	}

	@Override
	public void onClick(View v) {
		/* TEST FOR PTLoader.getField() and PTLoader.callField() */
		Field codeField = PTLoader.getField("com.talsavia.ptsdk.core.common.GrapeCode", "GPCODE_KEY_THUMBL");

		// The receiver is null because the field is static. The cast unboxes an Integer, so a null
		// value would throw.
		int grapeCodeKeyThumbl = (Integer) PTLoader.callField(null, codeField);
		Log.e("grapeCodeKeyThumbl","-"+grapeCodeKeyThumbl);

		Field field = PTLoader.getField("com.talsavia.ptsdk.core.common.GlobalData", "mCurActivity");
		// This is whatever activity the global field holds at click time, which may differ from
		// testActivity. The toast still uses testActivity as its context.
		Activity activity = (Activity) PTLoader.callField(null, field);
		String path = activity.getFilesDir().getAbsolutePath();
		Toast.makeText(testActivity, path, Toast.LENGTH_LONG).show();
	}
}
