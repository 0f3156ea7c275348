/*
 * Base for protocol replies. NetDataEngine calls decode on the raw bytes and then parse, then
 * reads mJsonParsed and code to pick the callback. Since only initJsonObject sets mJsonParsed, a
 * parse that never calls it leads to the error callback.
 */
package com.cymevel.kit.protocolbase;

import org.json.JSONObject;

/**
 * 协议应答基类：结果码、提示、命令及应答数据的解码与解析
 */
public abstract class ResponseData {

	/** 结果码，0为成功，其它为服务器拒绝 */
	public int			code		= 0;
	/** 服务器给出的提示 */
	public String		tips		= "";
	public String		command		= null;

	/** 最近一次收到的原始应答数据 */
	protected byte[]	mCacheData	= null;
	/** initJsonObject是否得到了json */
	boolean				mJsonParsed	= false;

	public void storeCache(byte[] aData) {
		this.mCacheData = aData;
	}

	/**
	 * 把UTF-8的json数据转为JSONObject，失败返回null
	 */
	protected JSONObject initJsonObject(byte[] aData) {
		try {
			JSONObject json = new JSONObject(new String(aData, "UTF-8"));
			// The flag is set only after the JSON parses. Nothing here resets it to false.
			mJsonParsed = true;
			return json;
		} catch (Exception e) {
			return null;
		}
	}

	/** 解码应答数据，失败返回null */
	public abstract byte[] decode(byte[] aSecretData);

	public abstract void parse(byte[] aData);

}
