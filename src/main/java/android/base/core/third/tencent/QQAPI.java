/*
 * Implements ThirdWeibo login through the Tencent Open API. initOAuth registers an AuthReceiver
 * for the browser callback action, and startAuth opens the login. When the receiver gets a token
 * it stores the token and expiry through OpenIDKeeper, then asks the API for the open id. On
 * success, a new thread stores the id and sends a third-party account login built by
 * getMemberRequest, passing the NetDataCallBack set by setDataCallback as it stands at that
 * moment. Toasts from any thread go through mHandler, which runs them on the looper of the thread
 * that constructed this object.
 */
package android.base.core.third.tencent;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.base.core.third.ThirdWeibo;
import android.base.core.third.tencent.keep.OpenIDKeeper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.rallara.game.utils.HandlerTypeUtils;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

public class QQAPI implements ThirdWeibo {
	/**
	 * The Activity serves as the Context for preferences, receiver registration, the login screen
	 * and toasts.
	 */
	private Activity mContext;
	
    public String mAppid = "YOUR_QQ_APP_ID";
    public String mAccessToken;
    public String mOpenId;
    /**
     * Comma-separated list of permissions requested at login.
     */
    private String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
    /**
     * Redirect URI given to logIn together with the "_self" target.
     */
    private static final String CALLBACK = "auth://tauth.qq.com/";
    
    public QQAPI (Activity context) {
    	mContext = context;
    }
    
    /**
     * The receiver currently registered; registerIntentReceivers replaces it and
     * unregisterIntentReceivers clears it.
     */
    private AuthReceiver receiver;
    public class AuthReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // The extras may carry a token, an error or both, and each is checked on its own
            // below.
            Bundle exts = intent.getExtras();
            // Writes the outer fields, so access_token and expires_in always hold the last
            // broadcast's values, even when those are null.
            access_token = exts.getString("access_token");
            expires_in = exts.getString("expires_in");
            String error_ret = exts.getString("error");
            String error_des = exts.getString("error_description");
            if(access_token != null) {
                mAccessToken = access_token;
                OpenIDKeeper.keepAccessToken(mContext, access_token);
                // expires_in arrives as a string and is parsed to a long before saving; sendWeibo
                // later compares this stored value with System.currentTimeMillis().
                OpenIDKeeper.keepExpiresin(mContext, Long.valueOf(expires_in));
                // Fetches the open id for the new token asynchronously; each outcome moves to its
                // own new thread.
                TencentOpenAPI.openid(access_token, new Callback(){

					@Override
					public void onSuccess(final Object obj) {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// setOpenId must run before getMemberRequest, because the request
								// copies mOpenId into unique_identification.
								setOpenId(((OpenId)obj).getOpenId());
								getMemberRequest();
								AccountPrompt.requestThirdAccountLogin(mContext, mCallback, getMemberRequest());
							}
						}).start();
					}

					@Override
					public void onFail(int ret, final String msg) {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// showApiToast only posts to mHandler, so calling it from this
								// worker thread is allowed.
								showApiToast(msg);
							}
						}).start();
					}

					// Cancellation shows no toast and sends no login request.
					@Override
					public void onCancel(int flag) {
						
					}
                });
            }
            if (error_ret != null ) {
                showApiToast("获取access token失败\n" + "错误码: " + error_ret + "\n错误信息: " + error_des);
            }
        }
    }

	public String access_token;
	public String expires_in;
	private NetDataCallBack mCallback;
	
	@Override
	public void initOAuth() {
		// Only registers the receiver; startAuth must follow for any result to arrive.
		registerIntentReceivers();
	}

	@Override
	public void startAuth() {
		// Passes the current mOpenId, which is null until a first login has called setOpenId.
		TencentOpenAPI2.logIn(mContext, mOpenId, scope, mAppid, "_self", CALLBACK, null, null);
	}

	@Override
	public boolean expiresInIsOutOfData(long expiresin) {
		// 0 is what readExpiresin returns when nothing was stored, and it counts as not expired.
		if (expiresin == 0) {
			return false;
		}
		// Expired when the stored value is earlier than the current time in milliseconds; for
		// example, stored 1000 with now 2000 returns true.
		if (expiresin < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	@Override
	public void sendWeibo(String content, String picPath) {
        // Only checks expiry and restarts auth when needed; content and picPath are not used here.
        if (expiresInIsOutOfData(OpenIDKeeper.readExpiresin(mContext))) {
			reStartOAuth ();
        }
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only HANDLER_TYPE_TOAST_TIPS is handled, and any other what value is ignored.
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void showApiToast(String text) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = text;
		mHandler.sendMessage(msg);
	}

	@Override
	public void reStartOAuth() {
		// Re-registering first drops any old receiver, so exactly one receiver handles the new
		// login's result.
		initOAuth();
		startAuth();
	}

	public static final int PROGRESS = 0;
	/**
	 * Builds the progress dialog for PROGRESS; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case PROGRESS:
			dialog = new ProgressDialog(mContext);
			((ProgressDialog) dialog).setMessage("请求中,请稍等...");
			break;
		}
		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void setOpenId(String openId) {
		mOpenId = openId;
		// Persisted so the id is kept across restarts.
		OpenIDKeeper.keepOpenID(mContext, mOpenId);
	}
	public void registerIntentReceivers() {
		// Unregistering an existing receiver first keeps repeated initOAuth calls from leaving
		// several receivers registered.
		if (this.receiver != null) {
			unregisterIntentReceivers();
		}
	    this.receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		mContext.registerReceiver(this.receiver, filter);
	}

	public void unregisterIntentReceivers() {
		// Call this only while a receiver is registered, because Context.unregisterReceiver throws
		// IllegalArgumentException for one that is not.
		mContext.unregisterReceiver(this.receiver);
		this.receiver = null;
	}
	
	public void setDataCallback(NetDataCallBack callback) {
		mCallback = callback;
	}
	/**
	 * Only sourceid and unique_identification carry values; the profile fields are sent as empty
	 * strings.
	 */
	public MemberRequest getMemberRequest() {
		MemberRequest memberRequest = new MemberRequest();
		memberRequest.city = "";
		memberRequest.gender = "";
		memberRequest.profile_image_url = "";
		memberRequest.province = "";
		memberRequest.screen_name = "";
		memberRequest.sourceid = "6"; //QQ
		memberRequest.unique_identification = mOpenId;
		return memberRequest;
	}

	
}
