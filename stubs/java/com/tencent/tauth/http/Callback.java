package com.tencent.tauth.http;

/**
 * Stand-in for the Tencent open SDK's Callback (QQ sign-in, not served): how TencentOpenAPI answers.
 */
public interface Callback {

	void onSuccess(Object obj);

	void onFail(int ret, String msg);

	void onCancel(int flag);
}
