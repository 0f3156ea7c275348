/*
 * Listens for Wi-Fi and connectivity broadcasts and acts only when Wi-Fi reports the enabled
 * state. In that case it hands itself to a shared thread pool, waits three seconds off the
 * broadcast thread, then posts to a Handler that sends the poll-notice broadcast handled by
 * NoticeReceiver. The context from the latest onReceive is kept in a field so the delayed Handler
 * callback can send that broadcast.
 */
package com.rallara.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.utils.IntentUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

/**
 * 检测网络状态，联网连接后请求notice
 */
public class NetworkReceiver extends BroadcastReceiver implements Runnable {
	/**
	 * Overwritten on every onReceive and read later by the Handler, so it holds whichever context
	 * arrived last.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra yields 0, which is not WIFI_STATE_ENABLED, so nothing is scheduled.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			switch (wifiState) {
			case WifiManager.WIFI_STATE_ENABLED:
				// run() sleeps, so it goes to a pool thread instead of blocking onReceive.
				ThreadPoolUtil.getInstance().execute(this);
				break;
			default:
				break;
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				networkInfo.isAvailable();
			}
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			State wifi = getNetworinfoState(context, ConnectivityManager.TYPE_WIFI);
			State mobile = getNetworinfoState(context, ConnectivityManager.TYPE_MOBILE);
		}

	}

	/**
	 * Returns the current state of the given network type; when the device has no such network,
	 * getNetworkInfo returns null and UNKNOWN is returned instead of throwing.
	 */
	private State getNetworinfoState(Context context, int type) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(type);
		if (networkInfo == null) {
			return NetworkInfo.State.UNKNOWN;
		}
		return networkInfo.getState();
	}

	/**
	 * handler mark when wifi is in connected status
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message type is not inspected, so any message reaching this Handler sends the
			// broadcast, using the context saved by onReceive.
			IntentUtil.forwardToNoticeReceiver(mContext, NoticeReceiver.ACTION_POLL_NOTICE_REQUEST);

		}
	};

	@Override
	public void run() {
		try {
			// 3000 ms pause before the message is posted.
			Thread.sleep(3000);
			mHandler.sendEmptyMessage(HandlerTypeUtils.FL_HANDLER_TYPE_UPDATE);
		} catch (InterruptedException e) {
			// If interrupted during the wait, no message is posted and no broadcast follows.
			e.printStackTrace();
		}

	}

}
