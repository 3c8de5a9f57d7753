/*
 * A demo screen on GrapeBaseOriginalActivity that shows its own layout and restarts EventLog with
 * logging on. Generic motion, key and touch events are each described into keyStatText before any
 * base handling. Key events are consumed here.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talsavia.ptsdk.activity.GrapeBaseOriginalActivity;
import com.talsavia.ptsdk.utils.EventLog;

import demo.putaolab.ptsdk.R;

public class TestOriginalActivity extends GrapeBaseOriginalActivity {

	private TextView infoText;
	private TextView keyStatText;
	
	private TextView packageNamesText;	
	
	private int[] values = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.original_activity_test);		
				
		infoText = (TextView)findViewById(R.id.tv_info); 
		keyStatText = (TextView)findViewById(R.id.tv_keystat);
		
		packageNamesText = (TextView)findViewById(R.id.textPackageNames);
		
		
		// Reset comes before enabling, so the marker is the first entry after this screen opens.
		EventLog.reset();
		EventLog.setLogging(true);
		EventLog.log("xxccdd");
	}
	
	/**
	 * Describes the event first, then returns whatever the base class decides.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {		
		EventLog.describeMotion("TestOriginalActivity",event,keyStatText);
		return super.onGenericMotionEvent(event);
	}
	
	/**
	 * Returning true without calling super keeps every key down, Back included, from the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		EventLog.describeKey("TestOriginalActivity", event,keyStatText);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		EventLog.describeKey("TestOriginalActivity", event,keyStatText);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();	
	}

	@Override
	public void onResume() {
		super.onResume();	
	}

	/**
	 * Only touches that no view consumed arrive here. They are logged, then passed to the base
	 * class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		EventLog.describeTouch("TestOriginalActivity", event,keyStatText);
		return super.onTouchEvent(event);
	}
		
}
