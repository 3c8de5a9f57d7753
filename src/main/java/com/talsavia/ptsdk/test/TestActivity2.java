/*
 * A second demo screen on GrapeBaseActivity. It shows a toast when the image is pressed. Any touch
 * outside the image is logged to infoText and, on its first down event, starts
 * GrapeFullBaseOriginalActivity. Key, pause and resume calls pass straight to the base class.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;
import com.talsavia.ptsdk.utils.EventLog;

import demo.putaolab.ptsdk.R;

public class TestActivity2 extends GrapeBaseActivity {
	private ImageView testImage;
	private TextView infoText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test2);		

		infoText = (TextView)findViewById(R.id.tv_info); 

		testImage = (ImageView)findViewById(R.id.iv_test0);
		testImage.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					Toast.makeText(TestActivity2.this, "Image is clicked", Toast.LENGTH_SHORT).show();
				}
				// The gesture is consumed here, so touching the image never launches the activity
				// in onTouchEvent.
				return true;
			}
		});
	
	}
	
	/**
	 * Unlike TestActivity, keys are not logged. The base class decides whether they are consumed.
	 */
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
		// The log happens before the launch check, so every action in the gesture is recorded,
		// including moves and the final up.
		EventLog.describeTouch("TestActivity2", event,infoText);
		
		// Only the ACTION_DOWN that starts a gesture opens the activity.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Intent intent = new Intent(TestActivity2.this,GrapeFullBaseOriginalActivity.class);
			startActivity(intent);
		}
		// The base class still gets the event after a launch, and its result is returned.
		return super.onTouchEvent(event);
	}


}
