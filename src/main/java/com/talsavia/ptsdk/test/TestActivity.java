/*
 * A demo screen built on GrapeBaseActivity. It sets the test layout, shows a toast when the image
 * is pressed and wires buttons that open TestActivity2, TestNativeActivity and the reflective
 * field demo. It restarts EventLog with logging enabled. It lists the packages whose activities
 * answer the intent action "ptsdk.action.ORIGINAL_MAIN". Key, generic-motion and unconsumed touch
 * events are described into infoText.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.MainCore;
import com.talsavia.ptsdk.utils.EventLog;

import demo.putaolab.ptsdk.R;

import java.util.ArrayList;

public class TestActivity extends GrapeBaseActivity {
	private ImageView testImage;
	private Button testButton;

	/**
	 * Query flags are 0, and each matching activity adds its package. A package with two matching
	 * activities therefore appears twice.
	 */
	private ArrayList getActivityPackageNames() {
		 ArrayList arrayList=new ArrayList();
		Intent intent =new Intent("ptsdk.action.ORIGINAL_MAIN",null);
		for(ResolveInfo resolveInfo:this.getPackageManager().queryIntentActivities(intent,0)){
			arrayList.add(resolveInfo.activityInfo.packageName);

		}
		return arrayList;
	}
	private Button toOriginalButton;
	private Button toNativeButton;

	private TextView infoText;
	private TextView keyStatText;

	private TextView packageNamesText;	

	private int[] values = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class must set up before setContentView, and the views must exist before
		// findViewById. This order follows from that.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);		

		new MainCore();
		
		infoText = (TextView)findViewById(R.id.tv_info); 
		keyStatText = (TextView)findViewById(R.id.tv_keystat);
		packageNamesText = (TextView)findViewById(R.id.textPackageNames);

		testImage = (ImageView)findViewById(R.id.iv_test0);
		testImage.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					Toast.makeText(TestActivity.this, "Image is clicked", Toast.LENGTH_SHORT).show();
				}
				// Returning true consumes the whole gesture on the image. Those touches therefore
				// never reach onTouchEvent below.
				return true;
			}
		});


		testButton = (Button)findViewById(R.id.btn_test0);
		testButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TestActivity.this,TestActivity2.class);
				startActivity(intent);
			}
		});

		toNativeButton = (Button)findViewById(R.id.btn_toNative);
		toNativeButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TestActivity.this,TestNativeActivity.class);
				startActivity(intent);			
			}

		});

		toOriginalButton = (Button)findViewById(R.id.btn_toOriginal);
		toOriginalButton.setOnClickListener(new FieldLogClickListener(this));

		// EventLog is cleared first, then enabled, so the marker line is the first entry logged
		// after this screen opens.
		EventLog.reset();
		EventLog.setLogging(true);
		EventLog.log("xxccdd");
		ArrayList list = getActivityPackageNames();
		// With packages a and b the text becomes "a\nb\n", including the trailing newline. With no
		// match it shows "Empty" instead.
		if(list.size()!=0){
			StringBuffer stringBuffer = new StringBuffer();
			for(int i=0;i<list.size();i++)
				stringBuffer.append(list.get(i)+"\n");
			packageNamesText.setText(stringBuffer);
		}else{
			packageNamesText.setText("Empty");
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		EventLog.describeMotion("TestActivity",event,infoText);
		return super.onGenericMotionEvent(event);
	}

	/**
	 * Returning true without calling super means every key down stops here, including Back. The
	 * base class never sees it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		EventLog.describeKey("TestActivity", event,infoText);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		EventLog.describeKey("TestActivity", event,infoText);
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
	 * This runs only for touches that no view consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		EventLog.describeTouch("TestActivity", event,infoText);
		return super.onTouchEvent(event);
	}
}
