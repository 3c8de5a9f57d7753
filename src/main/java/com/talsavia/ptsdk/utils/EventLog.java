package com.talsavia.ptsdk.utils;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The SDK's debug helper: describes input events in the log and in a TextView.
 */
public class EventLog {
	private static final String TAG = "PTSDK";
	private static boolean sLogging = false;

	/** Resets the helper: logging off. */
	public static void reset() {
		sLogging = false;
	}

	/** Turns logging on or off. */
	public static void setLogging(boolean logging) {
		sLogging = logging;
	}

	/** Logs a message while logging is on. */
	public static void log(String message) {
		if (sLogging) {
			Log.d(TAG, message);
		}
	}

	/** Describes a key event: tag, action and key code. */
	public static void describeKey(String tag, KeyEvent event, TextView view) {
		show(tag + " key " + (event.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ")
				+ "code " + event.getKeyCode(), view);
	}

	/** Describes a touch event: tag, action and position. */
	public static void describeTouch(String tag, MotionEvent event, TextView view) {
		show(tag + " touch " + MotionEvent.actionToString(event.getActionMasked())
				+ " x=" + event.getX() + " y=" + event.getY(), view);
	}

	/** Describes a generic-motion (joystick) event: tag and axis values. */
	public static void describeMotion(String tag, MotionEvent event, TextView view) {
		show(tag + " motion x=" + event.getAxisValue(MotionEvent.AXIS_X)
				+ " y=" + event.getAxisValue(MotionEvent.AXIS_Y)
				+ " z=" + event.getAxisValue(MotionEvent.AXIS_Z)
				+ " rz=" + event.getAxisValue(MotionEvent.AXIS_RZ)
				+ " hat=" + event.getAxisValue(MotionEvent.AXIS_HAT_X) + "," + event.getAxisValue(MotionEvent.AXIS_HAT_Y)
				+ " triggers=" + event.getAxisValue(MotionEvent.AXIS_LTRIGGER) + "," + event.getAxisValue(MotionEvent.AXIS_RTRIGGER), view);
	}

	private static void show(String text, TextView view) {
		view.setText(text);
		log(text);
	}
}
