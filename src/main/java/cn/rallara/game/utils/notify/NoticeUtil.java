/*
 * Keeps the app-wide notice counters in the GameNotice returned by
 * App.getContext().getGameNotice() and reports changes to the UI. Each static method sets, clears,
 * increments or decrements one or more counters. Some then post or cancel a system notification
 * through the NotificationUtil singleton. Most finish with setNoticeCallback. The exceptions are
 * cleanHasDownNotice, the one-argument cleanUpgradeNotice and showRemoveHasDownTaskNotice, which
 * report nothing themselves.
 */
package cn.rallara.game.utils.notify;

import android.content.Context;

import cn.rallara.game.app.App;

import com.rallara.game.callback.ViewCallBack;
import com.rallara.game.raiders.start.ActivationUtils;
import com.rallara.protocal.entry.flgame.GameNotice;

public class NoticeUtil {

	public static void showMessageNotice(Context mContext, GameNotice gameNotice)
	{
		// Only the active and news counts are copied from the incoming notice; system, feedback,
		// upgrade and download counts keep their current values.
		GameNotice mGameNotice = App.getContext().getGameNotice();
		mGameNotice.active_notice = gameNotice.active_notice;
		mGameNotice.news_notice = gameNotice.news_notice;
		setNoticeCallback();
	}

	public static void cleanActiveNotice(Context context)
	{
		App.getContext().getGameNotice().active_notice = 0;
		setNoticeCallback();
	}

	public static void cleanSystemNotice(Context context)
	{
		App.getContext().getGameNotice().system_notice = 0;
		setNoticeCallback();
	}

	public static void cleanNewsNotice(Context context)
	{
		App.getContext().getGameNotice().news_notice = 0;
		setNoticeCallback();
	}

	public static void cleanFeedbackNotice(Context context)
	{
		// The stored feedback flag is turned off before the count is zeroed, and only when it is
		// currently set.
		if(ActivationUtils.getFeedbackBool())
			ActivationUtils.putFeedbackBool(false);
		GameNotice mGameNotice = App.getContext().getGameNotice();
		mGameNotice.feedback_notice = 0;
		setNoticeCallback();
	}


	public static void showFeedbackNotice(Context context, int feedbackCount)
	{
		GameNotice mGameNotice = App.getContext().getGameNotice();
		mGameNotice.feedback_notice = feedbackCount;
		setNoticeCallback();
	}


	public static void showUpgradeNotice(Context context, int upgradeCount)
	{
		GameNotice mGameNotice = App.getContext().getGameNotice();
		// The count is assigned first because NotificationUtil.showUpgradeNotice reads
		// upgrade_notice to choose the text and whether to post at all.
		mGameNotice.upgrade_notice = upgradeCount;
		NotificationUtil.getNotificationUtils(context).showUpgradeNotice();
		setNoticeCallback();
	}

	public static void cleanUpgradeNotice(Context context, int newCount)
	{
		GameNotice mGameNotice = App.getContext().getGameNotice();
		// The upgrade notification is cancelled whatever newCount is, even when it is above zero.
		mGameNotice.upgrade_notice = newCount;
		NotificationUtil.getNotificationUtils(context).clearNotify(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE);
		setNoticeCallback();
	}

	public static void showDownloadingNotice(Context context){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		// Adds one per call, while showBackgroundNotice below overwrites the count with the
		// current task total.
		mGameNotice.down_notice++;
		NotificationUtil.getNotificationUtils(context).showDownloadingNotice();
		setNoticeCallback();
	}

	public static void showBackgroundNotice(Context context, int taskSize)
	{
		GameNotice mGameNotice = App.getContext().getGameNotice();
		mGameNotice.down_notice = taskSize;
		NotificationUtil.getNotificationUtils(context).showDownloadingNotice();
		setNoticeCallback();
	}

	public static void showHasDownloadNotice(Context context, String filePath){
		GameNotice mGameNotice = App.getContext().getGameNotice();
		// The guard keeps the in-progress count from going below zero. For example, down 2 and
		// hasDown 0 become down 1 and hasDown 1, and the notification then shows a count of 1.
		if(mGameNotice.down_notice > 0)
			mGameNotice.down_notice--;
		// Must be incremented before showHasDownloadNotice, which reads hasDown_notice.
		mGameNotice.hasDown_notice++;
		NotificationUtil.getNotificationUtils(context).showHasDownloadNotice(filePath);
		setNoticeCallback();
	}


	public static void showRemoveDownTaskNotice(Context context)
	{
		GameNotice mGameNotice = App.getContext().getGameNotice();
		if(mGameNotice.down_notice > 0)
			mGameNotice.down_notice--;
		// Removing a task also cancels the download notification, whatever the finished count is.
		cleanHasDownNotice(context);
		setNoticeCallback();
	}


	public static void showAutoInstalledNotice(Context context)
	{
		// Calls setNoticeCallback itself because showRemoveHasDownTaskNotice does not.
		showRemoveHasDownTaskNotice(context);
		setNoticeCallback();
	}


	/**
	 * Decrements the finished-download count without going below zero, cancels the download
	 * notification and fires no callback.
	 */
	public static void showRemoveHasDownTaskNotice(Context context)
	{
		GameNotice mGameNotice = App.getContext().getGameNotice();
		if(mGameNotice.hasDown_notice > 0)
			mGameNotice.hasDown_notice--;
		cleanHasDownNotice(context);
	}

	public static void showRemoveAllHasDownTaskNotice(Context context)
	{
		App.getContext().getGameNotice().hasDown_notice = 0;
		cleanHasDownNotice(context);
		setNoticeCallback();
	}

	public static void cleanHasDownNotice(Context context)
	{
		NotificationUtil.getNotificationUtils(context).clearNotify(NotificationUtil.NOTIFICATION_ID_DOWNLOAD);
	}

	
	/**
	 * Unlike the two-argument overload, this leaves upgrade_notice unchanged and fires no
	 * callback.
	 */
	public static void cleanUpgradeNotice(Context context)
	{
		NotificationUtil.getNotificationUtils(context).clearNotify(NotificationUtil.NOTIFICATION_ID_RESOURSE_UPGRADE);
	}

	/**
	 * Sole place where count changes are reported to ViewCallBack.instance.
	 */
	private static void setNoticeCallback()
	{
		ViewCallBack.instance.doNoticeCallback();
	}
	
}
