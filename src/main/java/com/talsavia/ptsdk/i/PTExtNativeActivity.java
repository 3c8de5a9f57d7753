/*
 * A NativeActivity that hands every lifecycle, input-queue, focus, key and touch callback to a
 * body object. The body comes from loadBody() during onCreate. Java lets only this class reach
 * NativeActivity's implementation with super, so it offers public superXxx bridges that the body
 * calls to get the default behaviour. The flow for each callback is platform, then the override
 * here, then the body, then optionally the bridge, then NativeActivity.
 */
package com.talsavia.ptsdk.i;

import android.app.NativeActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class PTExtNativeActivity extends NativeActivity {
	/**
	 * Null until onCreate assigns it. Every other override dereferences it, so none may run before
	 * onCreate.
	 */
	ICoreNativeActivity mBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The body is created before its create hook runs. That hook must reach superOnCreate for
		// NativeActivity to initialise. loadBody() runs again on each new onCreate.
		mBody = loadBody();
		mBody.onActivityCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mBody.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		mBody.onActivityStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mBody.onActivitySaveInstanceState(outState);
	}

	@Override
	protected void onRestart() {
		mBody.onActivityRestart();
	}

	@Override
	protected void onStop() {
		mBody.onActivityStop();
	}

	@Override
	protected void onResume() {
		mBody.onActivityResume();
	}

	@Override
	protected void onPause() {
		mBody.onActivityPause();
	}

	@Override
	protected void onDestroy() {
		mBody.onActivityDestroy();
	}
	
	/**
	 * A body that calls mShell.onKeyDown here, instead of superOnKeyDown, re-enters this override
	 * and recurses without end. The same holds for every forwarded callback.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mBody.onKeyDown(keyCode, event);
	}
	/**
	 * Bridges like this one call straight to NativeActivity. They skip the body, which makes them
	 * the exit point of the forwarding loop.
	 */
	public boolean superOnKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mBody.onKeyUp(keyCode, event);
	}
	public boolean superOnKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		return mBody.dispatchGenericMotionEvent(event);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mBody.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return mBody.dispatchTouchEvent(event);
	}
	
	@Override
	public void onInputQueueCreated(InputQueue queue) {
		mBody.onInputQueueCreated(queue);
	}
	
	@Override
	public void onInputQueueDestroyed(InputQueue queue) {
		mBody.onInputQueueDestroyed(queue);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		mBody.onWindowFocusChanged(hasFocus);
	}
	public void superOnWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void superOnStart() {
		super.onStart();
	}

	public void superOnRestart() {
		super.onRestart();
	}
	
	public void superOnSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Protected, unlike the other bridges. ICoreNativeActivity can still call it because both
	 * classes share a package.
	 */
	protected void superOnActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void superOnStop() {
		super.onStop();
	}

	public void superOnResume() {
		super.onResume();
	}

	public void superOnPause() {
		super.onPause();
	}

	public void superOnDestroy() {
		super.onDestroy();
	}
	
	public boolean superDispatchGenericMotionEvent(MotionEvent event) {
		return super.dispatchGenericMotionEvent(event);
	}
	
	public boolean superDispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	public boolean superDispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	public void superOnInputQueueCreated(InputQueue queue) {
		super.onInputQueueCreated(queue);
	}
	
	public void superOnInputQueueDestroyed(InputQueue queue) {
		super.onInputQueueDestroyed(queue);
	}
	

	/**
	 * Subclasses return a body built around this shell, normally with new SomeBody(this). The
	 * result becomes the target of every forwarded callback.
	 */
	protected abstract ICoreNativeActivity loadBody();
}
