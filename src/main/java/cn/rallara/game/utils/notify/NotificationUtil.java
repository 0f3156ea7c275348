/*
 * Posts and cancels the app's system notifications through a lazily created singleton. The
 * singleton keeps the NotificationManager, the Context from the first getNotificationUtils call
 * and the GameNotice fetched at construction. Each show method builds a tap PendingIntent into the
 * mPendingIntent field, then calls getNotification, which reads that field. The intent must
 * therefore be set before the notification is built. Notifications are posted under fixed IDs, so
 * posting again under an ID replaces the earlier one, and clearNotify cancels by that ID.
 */
package cn.rallara.game.utils.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.SkipUtil;

import com.rallara.game.raiders.start.HomeActivity;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.base.response.PushMessage;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.draralin.lsq.R;

public class NotificationUtil 
{
    private NotificationManager mNotifyManager;
	private Context mContext;
	/**
	 * Created on the first getNotificationUtils call and then reused; later Context arguments are
	 * ignored.
	 */
	private static NotificationUtil mNotificationUtil;
	private GameNotice mGameNotice;

	public static final int NOTIFICATION_ID_DOWNLOAD = 1;
	public static final int NOTIFICATION_ID_RESOURSE_UPGRADE = 2;
	public static final int NOTIFICATION_ID_VERSION_UPDATE = 3;
	public static final int NOTIFICATION_ID_PUSH = 4;
	
	/**
	 * Shared between the show methods and getNotification; each show method overwrites it before
	 * building a notification.
	 */
	private PendingIntent mPendingIntent;
	
	
	public static NotificationUtil getNotificationUtils(Context context)
	{
		if(mNotificationUtil == null)
			mNotificationUtil = new NotificationUtil(context);
		return mNotificationUtil;
	}


	private NotificationUtil(Context context)
	{
		this.mContext = context;
		this.mNotifyManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Counts are read from this GameNotice whenever a show method runs, not copied at
		// construction.
		mGameNotice = App.getContext().getGameNotice();
	}

	//显示游戏唤醒提醒
	public void showWakeUpNotice(PushMessage message) {
		Intent intent = new Intent(mContext, HomeActivity.class);
		// The delete intent below broadcasts the same action when the notification is dismissed,
		// so opening and dismissing carry one action string.
		intent.setAction("android.intent.action.WAKE_UP_STATISTICS");
		mPendingIntent = PendingIntent.getActivity(mContext,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = getNotification(mContext.getString(R.string.app_name), mContext.getString(R.string.game_wake_up_text), 0);
		// Replaces the standard layout set by setLatestEventInfo with the custom wake-up view.
		notification.contentView = NotifyView.getWakeRemoteViews(mContext);
		Intent deleteIntent = new Intent("android.intent.action.WAKE_UP_STATISTICS");
		PendingIntent deletePendingIntent = PendingIntent.getBroadcast(mContext,0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = deletePendingIntent;
		// Uses the same ID as showPushNotice, so a wake-up notice and a push notice replace each
		// other.
		mNotifyManager.notify(NOTIFICATION_ID_PUSH, notification);
	}

	//显示游戏推送提醒
	public void showPushNotice(PushMessage message)
	{
		Intent intent = SkipUtil.getInstance(mContext).getPushNotifyIntent(message.title, message.forward, "77");
		// If SkipUtil gives no target, a tap opens HomeActivity instead.
		if (intent == null) intent = new Intent(mContext, HomeActivity.class);
		// setAction replaces any action already on the intent from SkipUtil.
		intent.setAction("android.intent.action.PUSH_STATISTICS");
		mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The push title becomes the ticker text; the body comes from the custom view set next.
		Notification notification = getNotification(mContext.getString(R.string.app_name), message.title, 0);
		notification.contentView = NotifyView.getPushRemoteViews(mContext, message);
		Intent deleteIntent = new Intent("android.intent.action.PUSH_STATISTICS");
		PendingIntent deletePendingIntent = PendingIntent.getBroadcast(mContext,0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = deletePendingIntent;
		mNotifyManager.notify(NOTIFICATION_ID_PUSH, notification);
	}

	public void showDownloadingNotice(){
	}
	
	public void showHasDownloadNotice(String filePath){
		Intent intent = null;
		int hasDown = mGameNotice.hasDown_notice;
		// A tap opens the installer for filePath, the latest finished download; the text counts
		// them all. A count of zero or less posts nothing.
		if(hasDown == 1)
		{
			intent = IntentUtil.getInstallApkIntent(mContext, filePath);
			mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The format argument and the notification number are both the finished count. For
			// example, hasDown 3 gives text formatted with 3 and number 3.
			String text = mContext.getString(R.string.fl_notification_down_complete, hasDown);
			Notification notification = getNotification(mContext.getString(R.string.app_name), text, hasDown);
			mNotifyManager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
		}
		else if(hasDown > 1)
		{
			intent = IntentUtil.getInstallApkIntent(mContext, filePath);
			mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String text = mContext.getString(R.string.fl_notification_down_complete, hasDown);
			Notification notification = getNotification(mContext.getString(R.string.app_name), text, hasDown);
			mNotifyManager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
		}
	}
	
	public void showUpgradeNotice()
	{
		int upgrades = mGameNotice.upgrade_notice;
		// Nothing is posted when the count is zero or negative. A tap opens the app.
		if(upgrades > 0)
		{
			Intent intent = new Intent(mContext, HomeActivity.class);

			mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// With upgrades at 2, the resource text is formatted with 2 and the number field is 2.
			String text = mContext.getString(R.string.fl_notification_upgrade, upgrades);
			Notification notification = getNotification(mContext.getString(R.string.app_name), text, upgrades);
			notification.contentView = NotifyView.getUpgradeRemoteViews(mContext, text);
			mNotifyManager.notify(NOTIFICATION_ID_RESOURSE_UPGRADE, notification);
		}
	}
	
	/**
	 * Builds a notification with the launcher icon, a sound and auto-cancel. Callers must set
	 * mPendingIntent first, because setLatestEventInfo attaches it as the tap action. num sets the
	 * notification's number field; 0 is passed where no count applies.
	 */
	private Notification getNotification(String title,  String text, int num)
    {
    	Notification notification = new Notification();
    	notification.icon = R.drawable.ic_launcher;
    	notification.tickerText = text;
    	// Builds an android.resource URI from the package name and the raw resource id, so the
    	// bundled sound plays.
    	notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notice);
    	notification.setLatestEventInfo(mContext, title, text, mPendingIntent);
    	// Assignment rather than OR, so auto-cancel is the only flag set.
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	notification.number = num;
    	return notification;
    }

	
	public void clearAllNotify()
	{
		if(mNotifyManager != null)
    		mNotifyManager.cancelAll();
	}
	
	public void clearNotify(int notifyID)
	{
		// Cancelling an ID with nothing posted has no effect.
		if(mNotifyManager != null)
			mNotifyManager.cancel(notifyID);
	}


}
