/*
 * Uses the same layout as TestActivity but sits on GrapeBaseNativeActivity. It wires only the
 * image toast and touch logging. Keys, pause and resume go straight to the base class.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavia.ptsdk.activity.GrapeBaseNativeActivity;
import com.talsavia.ptsdk.utils.EventLog;

import demo.putaolab.ptsdk.R;

public class TestNativeActivity extends GrapeBaseNativeActivity {
	private ImageView testImage;
	private TextView infoText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base must finish onCreate before the layout is set on this native-based activity.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);		

		infoText = (TextView)findViewById(R.id.tv_info); 

		testImage = (ImageView)findViewById(R.id.iv_test0);
		testImage.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					Toast.makeText(TestNativeActivity.this, "Image is clicked", Toast.LENGTH_SHORT).show();
				}
				// Consuming the image's gesture keeps those touches out of onTouchEvent and so out
				// of the log.
				return true;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();	
	}

	@Override
	public void onResume() {
		super.onResume();	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Entries carry the tag "TestNativeActivity2", so filter the log by that tag.
		EventLog.describeTouch("TestNativeActivity2", event,infoText);
		return super.onTouchEvent(event);
	}


}
