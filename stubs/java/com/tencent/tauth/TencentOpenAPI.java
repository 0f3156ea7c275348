package com.tencent.tauth;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Tencent open SDK's TencentOpenAPI (QQ sign-in, not served). It signs nobody in: no
 * QQ account is signed in unless a test's own call to {@link #setSignedInOpenId} has set one. Access
 * tokens are issued by {@link TencentOpenAPI2#logIn} for that account, and {@link #openid} answers
 * with the account of a token it issued, or fails.
 */
public class TencentOpenAPI {
	private static String sSignedInOpenId;
	private static final Map<String, String> sTokens = new HashMap<String, String>();

	/** Sets (or with null clears) the QQ account that counts as signed in; for tests only. */
	public static synchronized void setSignedInOpenId(String openId) {
		sSignedInOpenId = openId;
		sTokens.clear();
	}

	/** A new access token for the signed-in account, or null when none is signed in. */
	static synchronized String issueToken() {
		if (sSignedInOpenId == null) {
			return null;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		sTokens.put(token, sSignedInOpenId);
		return token;
	}

	public static void openid(String accessToken, Callback callback) {
		String openId;
		synchronized (TencentOpenAPI.class) {
			openId = sTokens.get(accessToken);
		}
		if (openId != null) {
			callback.onSuccess(new OpenId(openId));
		} else {
			callback.onFail(-1, "没有已登录的QQ账号");
		}
	}
}
