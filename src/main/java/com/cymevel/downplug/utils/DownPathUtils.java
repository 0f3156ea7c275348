/*
 * Keeps the default download folder and the maximum task count in a private SharedPreferences
 * file, caching each in one shared instance built in the static initializer. Setters update the
 * cache and commit at once; getters read preferences only while the cache is empty (null path,
 * zero count). Absent keys fall back to DEFAULT_DL_SUBDIR under the save path and to 3.
 */
package com.cymevel.downplug.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevel.kit.file.FileUtil;

public class DownPathUtils {
    /**
     * Read once, when the class loads.
     */
    private static final String SDCARD_PATH = FileUtil.getSavePath();

    private static final String DOWNLOAD_DEFAULT_STORE_FOLDER = "storeFolder";
    private static final String DOWNLOAD_DEFAULT_MAX_TASK_CNT = "maxTaskCnt";
    private static final String DOWNLOAD_SERVICE_CFG_KEY      = "downloadServiceCfg";

    /**
     * Public and not final, so a change only affects preference reads made after it; the value
     * ends with a slash.
     */
    public static String DEFAULT_DL_SUBDIR       = SDCARD_PATH + "/data/funlife/download/";
    private static int    DEFAULT_MAX_TASK_CNT   = 3;
    private String        mDefaultStorePath;
    private int           mMaxTaskCnt;

    public static DownPathUtils pathUtils        = null;
    static {
        pathUtils = new DownPathUtils();
    }

    private DownPathUtils() {

    }

    public void setDefaultStorePath(Context context, String aDefaultPath) {
        mDefaultStorePath = aDefaultPath;
        writeDefaultStoreFolder(context, mDefaultStorePath);
    }

    public String getDefaultStorePath(Context context) {
        if (mDefaultStorePath == null) {
            mDefaultStorePath = readDefaultStoreFolder(context);
        }
        // Asks FileUtil to create the folder on every call, not just on the first read.
        FileUtil.createFolder(mDefaultStorePath);
        return mDefaultStorePath;
    }

    public void setDefaultMaxTaskCnt(Context context, int aMaxTaskCnt) {
        mMaxTaskCnt = aMaxTaskCnt;
        writeDefaultMaxTaskCnt(context, mMaxTaskCnt);
    }

    public int getDefaultMaxTaskCnt(Context context) {
        // Zero means not cached: after setDefaultMaxTaskCnt(context, 0), each call reads
        // preferences again and gets the stored 0.
        if (mMaxTaskCnt == 0) {
            mMaxTaskCnt = readDefaultMaxTaskCnt(context);
        }
        return mMaxTaskCnt;
    }

    private void writeDefaultStoreFolder(Context context, String aFolder) {
        SharedPreferences userPreferences = context.getSharedPreferences(DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putString(DOWNLOAD_DEFAULT_STORE_FOLDER, aFolder);
        // commit writes synchronously before returning; its boolean result is not checked.
        editor.commit();
    }

    private String readDefaultStoreFolder(Context context) {
        SharedPreferences userPreferences = context.getSharedPreferences(DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
        // The default applies only when the key has never been written.
        return userPreferences.getString(DOWNLOAD_DEFAULT_STORE_FOLDER, DEFAULT_DL_SUBDIR);
    }

    private void writeDefaultMaxTaskCnt(Context context, int aMaxTaskCnt) {
        SharedPreferences userPreferences = context.getSharedPreferences(DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putInt(DOWNLOAD_DEFAULT_MAX_TASK_CNT, aMaxTaskCnt);
        editor.commit();
    }

    private int readDefaultMaxTaskCnt(Context context) {
        SharedPreferences userPreferences = context.getSharedPreferences(DOWNLOAD_SERVICE_CFG_KEY, Context.MODE_PRIVATE);
        return userPreferences.getInt(DOWNLOAD_DEFAULT_MAX_TASK_CNT, DEFAULT_MAX_TASK_CNT);
    }
}
