/*
 * Base for protocol requests. Subclasses supply the server URL and the encoded body that
 * NetDataEngine posts, and mAction names the command in error reports.
 */
package com.cymevel.kit.protocolbase;

/**
 * 协议请求基类：请求地址、命令及请求体的编码
 */
public abstract class RequestData {

	/** 请求地址 */
	protected String	mUrl		= null;
	/** 请求命令，如"user/active" */
	protected String	mAction		= null;

	public void setmUrl(String aUrl) {
		this.mUrl = aUrl;
	}

	public abstract String getServerUrl();

	/** 发送的请求体（已编码） */
	public abstract byte[] encode();

	/** 编码前的请求数据 */
	public abstract byte[] getDataBytes();

}
