/*
 * Wraps one private SharedPreferences file chosen by name. Every put commits before returning, and
 * each getter supplies a fixed default when the key is missing.
 */
package com.cymevel.kit.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes one named SharedPreferences file of the app. */
public class PreferencesUtil {
	private final SharedPreferences mPreferences;

	public PreferencesUtil(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Null when the key was never stored. */
	public String getString(String key) {
		return mPreferences.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit writes on the calling thread before returning.
		mPreferences.edit().putString(key, value).commit();
	}

	/** True when the key was never stored: the flags read this way (guide_help, push_register, down_path) start as needed. */
	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, true);
	}

	/**
	 * Counterpart of getBoolean for flags that should start off.
	 */
	public boolean getBooleanDefaultFalse(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	/** 0 when the key was never stored. */
	public long getLong(String key) {
		return mPreferences.getLong(key, 0L);
	}

	public long getLongDefault(String key, long defValue) {
		// Lets the caller choose the missing-key value instead of getLong's fixed 0.
		return mPreferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}
}
