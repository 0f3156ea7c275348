/*
 * Keeps the context's files folder in a static field. setInternalStorageDirectory sets it and
 * FileUtil.getSavePath reads it; it stays null until set.
 */
package com.cymevel.kit.file;

import android.content.Context;

/** Remembers the app's internal files folder, the save path when there is no SD card. */
public class StorageUtil {
	private static String sInternalStorageDirectory;

	public static void setInternalStorageDirectory(Context context) {
		sInternalStorageDirectory = context.getFilesDir().getPath();
	}

	static String getInternalStorageDirectory() {
		return sInternalStorageDirectory;
	}
}
