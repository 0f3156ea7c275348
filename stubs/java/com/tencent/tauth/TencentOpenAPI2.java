package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tencent open SDK's TencentOpenAPI2 (QQ sign-in, not served). logIn answers as the
 * SDK's sign-in page does, with the broadcast com.tencent.auth.BROWSER: an error saying that no
 * account is signed in, or, when a test has set one on {@link TencentOpenAPI}, a new access token and
 * its expiry time in milliseconds.
 */
public class TencentOpenAPI2 {
	private static final long EXPIRES_MS = 90L * 24 * 60 * 60 * 1000;

	public static void logIn(Context context, String openId, String scope, String appId, String target,
			String callback, String reserved1, String reserved2) {
		Intent intent = new Intent("com.tencent.auth.BROWSER");
		String token = TencentOpenAPI.issueToken();
		if (token != null) {
			intent.putExtra("access_token", token);
			intent.putExtra("expires_in", String.valueOf(System.currentTimeMillis() + EXPIRES_MS));
		} else {
			intent.putExtra("error", "access_denied");
			intent.putExtra("error_description", "没有已登录的QQ账号");
		}
		context.sendBroadcast(intent);
	}
}
