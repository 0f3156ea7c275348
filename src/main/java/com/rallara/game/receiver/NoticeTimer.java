/*
 * Lazily created singleton around AlarmManager that arms repeating RTC_WAKEUP alarms broadcasting
 * a given action; intervals are in milliseconds. Every PendingIntent uses request code 0 and
 * FLAG_UPDATE_CURRENT, so arming the same action again replaces the earlier alarm instead of
 * adding another.
 */
package com.rallara.game.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.rallara.game.utils.pref.NotifyPreUtils;

public class NoticeTimer {
	/**
	 * The first caller's context is kept for the life of the singleton; contexts passed to later
	 * getInstance calls are ignored.
	 */
	private Context context;
	private AlarmManager am = null;
	private static NoticeTimer instance = null;
	/**
	 * 5 * 60 * 1000 = 300,000 ms, five minutes.
	 */
	public static final long TRIGGER_TIME_NOTICE = 5 * 60 * 1000;
	/**
	 * 60 * 60 * 1000 * 24 = 86,400,000 ms, one day; the int product stays below 2,147,483,647, so
	 * it does not overflow before widening to long.
	 */
	public static final long TRIGGER_TIME_CHECK_EXIST = 60 * 60 * 1000 * 24;
	/** Poll弹片间隔 **/
	public static final long TRIGGER_TIME_POLL_NOTICE = 60 * 60 * 1000 * 2;

	private NoticeTimer(Context context) {
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static NoticeTimer getInstance(Context mContext) {
		if (instance == null) {
			instance = new NoticeTimer(mContext);
		}
		return instance;
	}

	/**
	 * The intent must match the one setRepeating used (same action, request code 0) for this
	 * cancel to find the USER_NOTICE_REQUEST alarm.
	 */
	public void cancel() {
		Intent i = new Intent(NoticeReceiver.ACTION_USER_NOTICE_REQUEST);
		PendingIntent senderNotice = PendingIntent.getBroadcast(context, 0, i, 0);
		am.cancel(senderNotice);

	}

	/**
	 * 
	 * @param interval
	 *            间隔
	 */
	public void setRepeating(String action, long interval) {
		Intent intent = new Intent(action);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first trigger is now, so the broadcast fires at once and then every interval ms.
		long firstime = System.currentTimeMillis();
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstime, interval, sender);
	}

	public void setRepeatingDelay(String action, long delay) {
		Intent intent = new Intent(action);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// For example, a delay of 60,000 fires one minute from now; repeats use getNotifyCircle(),
		// not the delay.
		long nextFiretime = System.currentTimeMillis() + delay;
		am.setRepeating(AlarmManager.RTC_WAKEUP, nextFiretime, NotifyPreUtils.getNotifyCircle(), sender);
	}
}
