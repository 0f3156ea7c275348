package com.tencent.tauth.bean;

/**
 * Stand-in for the Tencent open SDK's OpenId (QQ sign-in, not served): the openid of a signed-in account.
 */
public class OpenId {
	private final String mOpenId;

	public OpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}
}
