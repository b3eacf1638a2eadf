/*
 * Stores and reads boolean flags by key in the app's SharedPreferences file "sp", opened in
 * private mode (0). Each call reopens the file through the held Context.
 */
package com.vellator.fanshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences操作存取<br>
 * 用来保存一些简单的布尔值然后通过key值取出来
 * 
 */
public class ToolSharepreference {

	private Context context;

	public ToolSharepreference(Context context) {
		this.context = context;
	}

	public void setBoolean(String key, boolean value) {

		SharedPreferences sp = context.getSharedPreferences("sp", 0);
		try {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			// commit saves before returning, so a following getBoolean on the same key reads the
			// new value; errors are only printed.
			editor.commit();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public boolean getBoolean(String key) {

		SharedPreferences sp = context.getSharedPreferences("sp", 0);
		// A key that was never set reads as false.
		return sp.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {

		SharedPreferences sp = context.getSharedPreferences("sp", 0);
		boolean value = sp.getBoolean(key, defaultValue);
		return value;
	}
}
