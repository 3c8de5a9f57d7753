package com.talsavia.ptsdk.i;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Reads SDK fields by name through reflection.
 */
public class PTLoader {
	private static final String TAG = "PTLoader";

	/**
	 * Returns the declared field, made accessible, or null when the class or field is missing.
	 */
	public static Field getField(String className, String fieldName) {
		try {
			Field field = Class.forName(className).getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} catch (ClassNotFoundException | NoSuchFieldException e) {
			Log.e(TAG, "no field " + className + "." + fieldName);
			return null;
		}
	}

	/**
	 * Returns the field's value in target; a null target reads a static field.
	 */
	public static Object callField(Object target, Field field) {
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "cannot read " + field.getName());
			return null;
		}
	}
}
