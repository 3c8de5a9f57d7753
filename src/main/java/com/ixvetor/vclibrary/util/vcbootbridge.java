package com.ixvetor.vclibrary.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Boot bridge between the Java shell and the native game engine. The engine implements the native
 * methods and reads the storage-permission answer through the two getters.
 */
public class vcbootbridge {
	private static vcbootbridge Instance = null;
	private static boolean mPermissionReceived = false;
	private static boolean mPermissionGranted = false;

	public vcbootbridge(Activity activity) {
		Instance = this;
	}

	public static vcbootbridge getInstance() {
		return Instance;
	}

	public static void setPermissionReceived(boolean received) {
		mPermissionReceived = received;
	}

	public static void setPermissionGranted(boolean granted) {
		mPermissionGranted = granted;
	}

	public static boolean isPermissionReceived() {
		return mPermissionReceived;
	}

	public static boolean isPermissionGranted() {
		return mPermissionGranted;
	}

	public static native void nativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public static native void nativeExitGame();

	public static native boolean nativeValidateBinFile(String path);

	public static native void nativeCancelValidatingBinFile();

	public native void nativeOnSystemDialogResult(long addr);
}
