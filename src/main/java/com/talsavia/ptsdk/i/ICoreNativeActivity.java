/*
 * The body half of a shell/body split for a native activity. PTExtNativeActivity forwards each
 * lifecycle, window-focus and input callback to the matching method here. Each default sends the
 * call back to the shell's superXxx bridge, which runs NativeActivity's own implementation. A
 * subclass overrides a method to add work before or after that bridge call, or to replace it. If
 * an override of a lifecycle method drops the bridge call, the platform's handling for that stage
 * never runs.
 */
package com.talsavia.ptsdk.i;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.MotionEvent;

abstract public class ICoreNativeActivity {
	/**
	 * The shell this body serves, fixed at construction. Every method dereferences it, so it must
	 * not be null.
	 */
	protected PTExtNativeActivity mShell;
	
	public ICoreNativeActivity(PTExtNativeActivity shell) {
		this.mShell = shell;
	}

	public void onActivityCreate(Bundle savedInstanceState) {
		mShell.superOnCreate(savedInstanceState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mShell.superOnActivityResult(requestCode, resultCode, data);
	}

	public void onActivitySaveInstanceState(Bundle outState) {		
		mShell.superOnSaveInstanceState(outState);
	}

	public void onActivityRestart() {
		mShell.superOnRestart();
	}

	public void onActivityStart() {
		mShell.superOnStart();
	}

	public void onActivityResume() {
		mShell.superOnResume();
	}

	public void onActivityPause() {
		mShell.superOnPause();
	}

	public void onActivityStop() {
		mShell.superOnStop();
	}

	public void onActivityDestroy() {
		mShell.superOnDestroy();
	}
	
	public void onInputQueueCreated(InputQueue queue) {
		mShell.superOnInputQueueCreated(queue);
	}

	public void onInputQueueDestroyed(InputQueue queue) {
		mShell.superOnInputQueueDestroyed(queue);
	}

	/**
	 * The event methods return the framework's answer unchanged. True means the event was
	 * consumed.
	 */
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return mShell.superDispatchGenericMotionEvent(event);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return mShell.superDispatchKeyEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		return mShell.superDispatchTouchEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mShell.superOnKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mShell.superOnKeyUp(keyCode, event);
	}
	
	public void onWindowFocusChanged(boolean hasFocus)
    {
		mShell.superOnWindowFocusChanged(hasFocus);
    }
}
