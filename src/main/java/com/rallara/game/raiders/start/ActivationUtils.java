/*
 * Wraps one preferences store named "active" in static getters and setters for the launch state.
 * The state is the uid and version recorded after activation, plus flags for the desktop shortcut,
 * feedback, download path, push registration and the guide page. Each getter and setter pair reads
 * and writes one fixed key string, so the two members of a pair must keep using the same key.
 */
package com.rallara.game.raiders.start;

import cn.rallara.game.app.App;

import com.cymevel.kit.preferences.PreferencesUtil;

/**
 * 功能：本地存储数据，主要是用户uid、shortcut.
 * 
 */
public class ActivationUtils {

    /**
     * Obtained once, when the class is first loaded, so App.getPreUtil must already work before
     * any method here is first called.
     */
    private static PreferencesUtil mPreferencesUtil = App.getPreUtil("active");

    /**
     * 获取uid
     */
    public static String getUid() {
        return mPreferencesUtil.getString("uid");
    }

    /**
     * 存储uid
     */
    public static void putUid(String uid) {
        mPreferencesUtil.putString("uid", uid);
    }

    /**
     * 获取版本
     */
    public static String getVersion() {
        return mPreferencesUtil.getString("version");
    }

    /**
     * 存储版本
     */
    public static void putVersion(String version) {
        mPreferencesUtil.putString("version", version);
    }

    /**
     * 获取快捷方式布尔
     */
    public static boolean getShortcut() {
        // Shortcut and feedback use the default-false read. The down_path, push_register and
        // guide_help keys use plain getBoolean instead, so their value for a key never written
        // comes from that method rather than being fixed to false here.
        return mPreferencesUtil.getBooleanDefaultFalse("shortcut");
    }

    /**
     * 存储快捷方式 布尔值
     */
    public static void putShortcut(boolean shortcut) {
        mPreferencesUtil.putBoolean("shortcut", shortcut);
    }

    /**
     * 获取是否反馈过 布尔值
     */
    public static boolean getFeedbackBool() {
        return mPreferencesUtil.getBooleanDefaultFalse("feedback");
    }

    /**
     * 存储反馈过 布尔值
     */
    public static void putFeedbackBool(boolean feedback) {
        mPreferencesUtil.putBoolean("feedback", feedback);
    }

    /**
     * 获取下载路径 布尔值
     */
    public static boolean getDownPath() {
        return mPreferencesUtil.getBoolean("down_path");
    }

    /**
     * 存储下载路径 布尔值
     */
    public static void putDownPath(boolean downPath) {
        mPreferencesUtil.putBoolean("down_path", downPath);
    }

    /**
     * 获取是否需要注册推送 布尔值
     */
    public static boolean getPushRegister() {
        return mPreferencesUtil.getBoolean("push_register");
    }

    /**
     * 存储是否需要注册推送 布尔值
     */
    public static void putPushRegister(boolean isNeedRegister) {
        mPreferencesUtil.putBoolean("push_register", isNeedRegister);
    }

    /**
     * 获取是否需要显示引导页 布尔值
     */
    public static boolean getGuideHelp() {
        // HomeActivity reads this when leaving the splash: true sends the user to GuideActivity,
        // false goes straight to HomeFragmentActivity.
        return mPreferencesUtil.getBoolean("guide_help");
    }

    /**
     * 存储是否需要显示引导页 布尔值
     */
    public static void putGuideHelp(boolean isNeedGuideHelp) {
        mPreferencesUtil.putBoolean("guide_help", isNeedGuideHelp);
    }

}
