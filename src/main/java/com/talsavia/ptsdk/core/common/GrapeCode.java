package com.talsavia.ptsdk.core.common;

import android.view.KeyEvent;

/**
 * The SDK's gamepad key codes.
 */
public class GrapeCode {
	public static int GPCODE_KEY_THUMBL = KeyEvent.KEYCODE_BUTTON_THUMBL;
}
