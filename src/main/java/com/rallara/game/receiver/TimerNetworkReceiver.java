/*
 * After boot, or on the repeating action, arms a two-hour alarm through NoticeTimer that sends
 * TIMER_NETWORK_REQUEST back to this receiver; each such request makes NoticePrompt send a
 * check-exist request.
 */
package com.rallara.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听网络状态
 */
public class TimerNetworkReceiver extends BroadcastReceiver {
	public static final String ACTION_TIMER_NETWORK_REQUEST = "android.intent.action.TIMER_NETWORK_REQUEST";
	public static final String ACTION_TIMER_NETWORK_REPEATING = "android.intent.action.TIMER_NETWORK_REPEATING";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			// 定制闹钟
			NoticeTimer.getInstance(context).setRepeating(ACTION_TIMER_NETWORK_REQUEST, NoticeTimer.TRIGGER_TIME_POLL_NOTICE);
		} else if (ACTION_TIMER_NETWORK_REPEATING.equals(action)) {
			// Arming again replaces the existing alarm because the PendingIntent matches, so both
			// branches leave a single alarm whose first firing is immediate.
			NoticeTimer.getInstance(context).setRepeating(ACTION_TIMER_NETWORK_REQUEST, NoticeTimer.TRIGGER_TIME_POLL_NOTICE);
		} else if (ACTION_TIMER_NETWORK_REQUEST.equals(action)) {
			NoticePrompt.getInstance().requestCheckExist(context);
		}
	}

}
