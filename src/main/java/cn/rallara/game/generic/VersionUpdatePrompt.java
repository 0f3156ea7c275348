/*
 * Asks the server whether a newer client version exists and, when the reply carries a download
 * address, shows a two-button dialog whose OK button opens that address in a web view.
 * requestVersionUpdate sends a version request with this object as the callback, and onResult
 * stores the parsed Version in mVersion and posts a message to mHandler. The handler copies the
 * address into downloadUrl and builds the dialog, so mVersion and downloadUrl are shared by the
 * callback, the handler and the dialog's OK listener. Callers get the single instance through
 * getInstance, which also sets the Activity the dialog is built on.
 */
package cn.rallara.game.generic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.base.core.dialog.AlertBuilder;
import android.base.core.parse.VersionUpdateRequest;
import android.base.core.parse.VersionUpdateResponse;
import android.base.core.response.Version;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.draralin.lsq.R;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.io.UnsupportedEncodingException;

@SuppressLint("HandlerLeak")
public class VersionUpdatePrompt implements NetDataCallBack {

	/**
	 * Holds the one instance; each getInstance call points mContext at the Activity passed in, so
	 * the dialog opens on the latest screen and not on a finished one.
	 */
	private static VersionUpdatePrompt instance = null;
	protected String downloadUrl; // 下载地址
	public Activity mContext;
	private Version mVersion;
	/**
	 * A no-argument Handler is bound to the Looper of the thread that creates this object, so
	 * posting from onResult puts the dialog work on that thread.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:
				downloadUrl = mVersion.downloadUrl;
				// When the reply's address is empty, no newer version is offered and no dialog
				// appears.
				if (!TextUtil.isEmpty(downloadUrl)) { // 新版本
					showNoticeDialog(mVersion.downloadPrompt);
				}
				break;
			default:
				break;
			}
		};
	};

	private VersionUpdatePrompt(Activity context) {
		mContext = context;
	}

	public static VersionUpdatePrompt getInstance(Activity context) {
		if (instance == null) {
			instance = new VersionUpdatePrompt(context);
		}
		// The first call creates the instance, and every call, including later ones, swaps in the
		// Activity passed in.
		instance.mContext = context;
		return instance;
	}

	/**
	 * Both entry points run the same request and the same dialog path.
	 */
	public void autoCheck() {
		requestVersionUpdate();
	}

	public void check() {
		requestVersionUpdate();
	}

	private void requestVersionUpdate() {
		// A fresh engine is built for each check, with this object as the callback for its result.
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		VersionUpdateRequest request = new VersionUpdateRequest(mDataCollection);
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		VersionUpdateResponse response = new VersionUpdateResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		// Replies of any other type are ignored.
		if (aData instanceof VersionUpdateResponse) {
			VersionUpdateResponse result = (VersionUpdateResponse) aData;
			mVersion = result.version;
			// mVersion is set before the message is sent because the handler reads it as soon as
			// the message is handled.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA);
		}
	}

	/**
	 * Network and protocol errors are ignored, so a failed check shows nothing.
	 */
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}

	protected void showNoticeDialog(String downloadPrompt) {
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		// The title comes from mVersion, so this method depends on the handler having set it
		// first.
		aBuilder.setTitle(mVersion.name);
		aBuilder.setMessage(downloadPrompt);
		aBuilder.setOkButtonText(R.string.dialog_btn_text_upgrade_ok);
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is read when the button is clicked, not when the dialog is built.
				IntentUtil.forwardWebView(mContext, downloadUrl);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonText(R.string.dialog_btn_text_upgrade_cancel);
		aBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

}
