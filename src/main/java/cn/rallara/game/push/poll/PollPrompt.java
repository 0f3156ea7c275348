/*
 * Polls the server for a push message, downloads its picture on a pool thread, then shows the
 * message once per push id, either as a dialog or as a notification. requestPushNotice sends the
 * request, and onResult stores the message in pushMessage and queues run on ThreadPoolUtil. run
 * fetches the picture and posts to mHandler, whose doPushAction runs on the creating thread's
 * Looper and decides how to display the message. pushMessage is the state shared by these steps,
 * and doWakeUpAction separately works out when the next self-wake should fire and starts it
 * through an intent.
 */
package cn.rallara.game.push.poll;

import android.base.core.dialog.AlertBuilder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.rallara.game.statistics.DataEngine;
import cn.rallara.game.statistics.DataTypeUtils;
import cn.rallara.game.utils.ConstUtil;
import cn.rallara.game.utils.HandlerTypeUtils;
import cn.rallara.game.utils.SkipUtil;
import cn.rallara.game.utils.down.ImageDownload;
import cn.rallara.game.utils.notify.NotificationUtil;
import cn.rallara.game.utils.pref.NotifyPreUtils;

import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.base.request.PushNoticeRequest;
import com.rallara.protocal.base.response.PushMessage;
import com.rallara.protocal.base.response.PushMessageResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.draralin.lsq.R;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;

public class PollPrompt implements NetDataCallBack, Runnable {
	/**
	 * The context is fixed by the first getInstance call, and contexts passed to later calls are
	 * ignored.
	 */
	private static PollPrompt instance;
	private PushMessage pushMessage;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_HPN_PUSH:
				doPushAction();
				break;
			default:
				break;
			}

		};
	};

	private Context mContext;

	private PollPrompt(Context aContext) {
		this.mContext = aContext;
	}

	public static PollPrompt getInstance(Context aContext) {
		if (instance == null) {
			instance = new PollPrompt(aContext);
		}
		return instance;
	}

	public void requestPushNotice() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		PushNoticeRequest request = new PushNoticeRequest(mDataCollection);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		PushMessageResponse response = new PushMessageResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof PushMessageResponse) {
			PushMessageResponse response = (PushMessageResponse) aData;
			// A later result overwrites this field, so run and doPushAction read the most recently
			// received message.
			pushMessage = response.message;
			// 执行拉取图片操作
			ThreadPoolUtil.getInstance().execute(this);
		}
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}

	@Override
	public void run() {
		// The picture is fetched into ConstUtil.FILE_DIR before the message is posted, so it is
		// already on disk when the dialog or notification is built.
		ImageDownload.loadImageFromUrl(ConstUtil.FILE_DIR, pushMessage.picUrl);
		mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_HPN_PUSH);
	}

	private void doPushAction() {
		String pushId = pushMessage.pushid;
		// The id is stored before anything is shown, so a repeated poll returning the same id
		// shows nothing. For example, with "a" stored, a new "a" is skipped, while "b" is stored
		// and then shown.
		if (!TextUtil.isEmpty(pushId)
				&& !pushId.equals(NotifyPreUtils.getPushId())) {
			NotifyPreUtils.putPushId(pushId);
			// For an openType other than "pop" or "top", the id is still recorded, but nothing is
			// shown.
			if ("pop".equals(pushMessage.openType)) {
				showPushDialog(pushMessage);
			} else if ("top".equals(pushMessage.openType)) {
				NotificationUtil.getNotificationUtils(mContext).showPushNotice(
						pushMessage);
			}
		}
	}

	/** 提示推送信息 */
	protected void showPushDialog(final PushMessage message) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle(message.title);
		aBuilder.setMessage(message.content);
		aBuilder.setOkButtonText(R.string.dialog_btn_text_ok);
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SkipUtil.getInstance(mContext).forward(message.title,
						message.forward, "77");
				// The OK button records leaf 14 and the cancel button records leaf 15 under
				// DATA_TYPE_22.
				DataEngine.getInstance(mContext).saveUserAction(DataTypeUtils.DATA_TYPE_22,
						14);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonText(R.string.dialog_btn_text_cancle);
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataEngine.getInstance(mContext).saveUserAction(DataTypeUtils.DATA_TYPE_22,
						15);
				aBuilder.dismiss();
			}
		});
		aBuilder.globalShow();
	}

	public void doWakeUpAction() {

		// 1.放一个默认的时间到 NotifyPreUtils
		NotifyPreUtils.putNotifyCircle(NotifyPreUtils.NOTICE_CIRCLE_TIME);

		// 2.进行判断
		long last_time = NotifyPreUtils.getLastTime();
		long current_time = System.currentTimeMillis();
		// This reads back the default circle time that was just stored, so each call uses
		// NOTICE_CIRCLE_TIME as the cycle length.
		long cicle_time = NotifyPreUtils.getNotifyCircle();
		// With last 1000, cycle 600 and now 1300, the wake time is 1600 - 1300 = 300. When now is
		// 1700 (past the end) or 900 (before last), the full 600 is used instead. When now equals
		// 1600, the wake time is 0.
		long cycle_end = last_time + cicle_time;
		if (last_time == 0L) {
			// 第一次启动，时间圈设为 cicle_time
			NotifyPreUtils.putWakeUpTime(cicle_time);
			NotifyPreUtils.putLastTime(current_time);
		} else if (current_time < last_time || current_time > cycle_end) {
			// 边界异常情况，处理为第一次启动情形
			NotifyPreUtils.putWakeUpTime(cicle_time);
			NotifyPreUtils.putLastTime(current_time);
		} else {
			// 正常情形，时间圈设为 last_time+cicle_time-current_time
			NotifyPreUtils.putWakeUpTime(cycle_end - current_time);
			// Every branch moves the stored last time to now, so the next call measures its cycle
			// from this call.
			NotifyPreUtils.putLastTime(current_time);
		}

		// 3.拉起自唤醒
		IntentUtil.forwardToNoticeReceiver(mContext,
				"android.intent.action.WAKE_UP_REPEATING");

	}

}
