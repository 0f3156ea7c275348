/*
 * Value object passed to NetDataCallBack.onError, holding the failed command and a message for the
 * user.
 */
package com.cymevel.kit.protocolbase;

/**
 * 请求失败的信息：失败的命令及提示
 */
public class ResponseErrorInfo {

	public String	mAction		= null;
	public String	mErrorTips	= null;

	public ResponseErrorInfo(String aAction, String aErrorTips) {
		this.mAction = aAction;
		this.mErrorTips = aErrorTips;
	}

}
