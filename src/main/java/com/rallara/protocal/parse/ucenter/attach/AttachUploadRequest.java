/*
 * Builds the command body for "attach/upload". The caller sets type and mAttach first;
 * getCommandInfo then puts type as given and the bytes as Base64 text, and returns null on a JSON
 * error.
 */
package com.rallara.protocal.parse.ucenter.attach;

import android.util.Base64;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传附件：mAttach的字节以Base64放入commandInfo的"attach"，随加密的请求体一起发送。
 */
public class AttachUploadRequest extends FlRequestBase {

	/**
	 * Must hold the bytes before getCommandInfo, which passes it straight to
	 * Base64.encodeToString.
	 */
	public byte[] mAttach = null;

	public String type = "";

	public AttachUploadRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "attach/upload";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("type", type);
			// NO_WRAP keeps the encoded text on one line, without the line breaks the default flag
			// inserts.
			commandInfo.put("attach", Base64.encodeToString(mAttach, Base64.NO_WRAP));
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
