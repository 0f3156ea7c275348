/*
 * Static accessors for notification settings kept in one preferences store: a notification cycle,
 * the last notification time, a wake-up interval and a push id, each under its own key. Each
 * getter and setter pair shares one key, the cycle and wake-up getters fall back to 7-day and
 * 1-day defaults in milliseconds, and every call goes through the single store opened when the
 * class loads.
 */
package cn.rallara.game.utils.pref;

import cn.rallara.game.app.App;

import com.cymevel.kit.preferences.PreferencesUtil;

public class NotifyPreUtils {
	
	// 7天
	public static final long NOTICE_CIRCLE_TIME = 7 * (24 * 60 * 60 * 1000);
	
	public static final String KEY_NORIFY_TITLE = "nofify"; // 标题
	public static final String KEY_NORIFY_CIRCLE = "circle"; // 设置周期
	public static final String KEY_NORIFY_LAST_TIME = "last_time"; // 上次通知时间
	public static final String KEY_NORIFY_WAKE_UP_TIME = "wake_up_time"; // 设置周期

	public static final String KEY_POLL_PUSHID = "pushid";

	/**
	 * Opened once during class initialisation, so App must be able to supply preferences before
	 * any member here is first touched.
	 */
	private static PreferencesUtil mPreferencesUtil = App.getPreUtil(KEY_NORIFY_TITLE);
	
	/** 默认唤醒时间（单位mills），1天 */
	public static final long DEFAULT_WAKE_UP_TIME = 1 * 24 * 3600 * 1000L;

	/**
	 * 获取通知周期（单位mills） 默认7天
	 */
	public static long getNotifyCircle() {
		return mPreferencesUtil.getLongDefault(KEY_NORIFY_CIRCLE, NOTICE_CIRCLE_TIME); // 7
																						// *
																						// 24
																						// *
																						// 60
																						// *
																						// 60
																						// *
																						// 1000
	}

	public static void putNotifyCircle(String circleTime) {
		Long circle_time = 0L;
		try {
			// An unparsable string leaves circle_time at 0, so 0 is stored in place of the
			// previous cycle.
			circle_time = Long.valueOf(circleTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mPreferencesUtil.putLong(KEY_NORIFY_CIRCLE, circle_time);
	}

	public static void putNotifyCircle(long circleTime) {
		mPreferencesUtil.putLong(KEY_NORIFY_CIRCLE, circleTime);
	}

	public static long getLastTime() {
		return mPreferencesUtil.getLong(KEY_NORIFY_LAST_TIME);
	}

	public static void putLastTime(long currentTime) {
		mPreferencesUtil.putLong(KEY_NORIFY_LAST_TIME, currentTime);
	}

	public static long getWakeUpTime() {
		// Falls back to DEFAULT_WAKE_UP_TIME, 86,400,000 ms, when nothing is stored.
		return mPreferencesUtil.getLongDefault(KEY_NORIFY_WAKE_UP_TIME,
				DEFAULT_WAKE_UP_TIME);
	}

	public static void   putWakeUpTime(long wakeUpTime) {
		mPreferencesUtil.putLong(KEY_NORIFY_WAKE_UP_TIME, wakeUpTime);
	}

	public static String  getPushId() {
		return mPreferencesUtil.getString(KEY_POLL_PUSHID);
	}
	
	public static void  putPushId(String pushId) {
		mPreferencesUtil.putString(KEY_POLL_PUSHID, pushId);
	}

}
