/*
 * Dispatches the app's notice broadcasts by action string. The repeating and refresh actions arm
 * alarms through NoticeTimer, and those alarms later send the matching request or notify action
 * back here, which then polls for push notices or shows a wake-up notification. Unrecognised
 * actions fall through with no effect.
 */
package com.rallara.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.rallara.game.push.poll.PollPrompt;
import cn.rallara.game.utils.notify.NotificationUtil;
import cn.rallara.game.utils.pref.NotifyPreUtils;

import com.rallara.protocal.base.response.PushMessage;

public class NoticeReceiver extends BroadcastReceiver {
	public static final String ACTION_USER_NOTICE_REQUEST = "android.intent.action.USER_NOTICE_REQUEST"; // 请求一次性提醒
	public static final String ACTION_USER_NOTICE_REPEATING = "android.intent.action.USER_NOTICE_REPEATING"; // 定时提醒
	public static final String ACTION_POLL_NOTICE_REQUEST = "android.intent.action.POLL_NOTICE_REQUEST"; // 白天弹片
	public static final String ACTION_POLL_NOTICE_REPEATING = "android.intent.action.POLL_NOTICE_REPEATING"; // 白天弹片
	public static final String ACTION_WAKE_UP_NOTIFY = "android.intent.action.WAKE_UP_NOTIFY"; // 唤醒，弹状态栏
	public static final String ACTION_WAKE_UP_REPEATING = "android.intent.action.WAKE_UP_REPEATING"; // 唤醒，弹状态栏
	public static final String ACTION_WAKE_UP_REFRESH = "android.intent.action.WAKE_UP_REFRESH"; // 刷新唤醒间隔

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant keeps a null action from throwing.
		if (ACTION_USER_NOTICE_REPEATING.equals(action)) {
			// 定制闹钟，按固定间隔开启提醒
			NoticeTimer.getInstance(context).setRepeating(ACTION_USER_NOTICE_REQUEST, NoticeTimer.TRIGGER_TIME_NOTICE);
		} else if (ACTION_USER_NOTICE_REQUEST.equals(action)) {
			// 一次性提醒
		} else if (ACTION_POLL_NOTICE_REPEATING.equals(action)) {
			// Arms a two-hour repeating alarm whose first firing is immediate, so a poll request
			// follows at once.
			NoticeTimer.getInstance(context).setRepeating(ACTION_POLL_NOTICE_REQUEST, NoticeTimer.TRIGGER_TIME_POLL_NOTICE);
		} else if (ACTION_POLL_NOTICE_REQUEST.equals(action)) {
			// The wake-up action runs before the push notice request.
			PollPrompt.getInstance(context).doWakeUpAction();
			PollPrompt.getInstance(context).requestPushNotice();
		} else if (ACTION_WAKE_UP_REPEATING.equals(action)) {
			// The stored wake-up time is the delay before the first WAKE_UP_NOTIFY; later firings
			// repeat at the stored notify cycle, as setRepeatingDelay does.
			long wakeUpTime = NotifyPreUtils.getWakeUpTime();
			NoticeTimer.getInstance(context).setRepeatingDelay(ACTION_WAKE_UP_NOTIFY, wakeUpTime);
		} else if (ACTION_WAKE_UP_REFRESH.equals(action)) {
			// Re-arms the same alarm with the notify cycle as both first delay and interval; the
			// matching PendingIntent makes it replace the existing alarm.
			NoticeTimer.getInstance(context).setRepeatingDelay(ACTION_WAKE_UP_NOTIFY, NotifyPreUtils.getNotifyCircle());
		} else if (ACTION_WAKE_UP_NOTIFY.equals(action)) {
			NotifyPreUtils.putLastTime(System.currentTimeMillis());
			// The notification is built from a new, empty PushMessage.
			NotificationUtil.getNotificationUtils(context).showWakeUpNotice(new PushMessage());
		}

	}
}
