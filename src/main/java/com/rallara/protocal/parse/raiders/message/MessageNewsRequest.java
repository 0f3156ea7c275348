/*
 * Paged notice request: pageNo is a string copied unchanged into the command object.
 */
package com.rallara.protocal.parse.raiders.message;

import com.rallara.protocal.action.ActionSchemaForum;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心（公告信息），按页请求。
 */
public class MessageNewsRequest extends FlRequestBase {

	/**
	 * Not validated here; left empty, it goes out as an empty pageNo string.
	 */
	public String pageNo = "";

	public MessageNewsRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaForum.ACTION_MESSAGE_NEWS;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any failure yields null, not an object that is missing pageNo.
			commandInfo = null;
		}
		return commandInfo;
	}

}
