/*
 * Message-center request defined by its action alone; getCommandInfo has no fields to send and
 * returns null.
 */
package com.rallara.protocal.parse.raiders.message;

import com.rallara.protocal.action.ActionSchemaForum;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 消息中心（消息列表），只发送公共参数。
 */
public class MessageCenterRequest extends FlRequestBase {

	public MessageCenterRequest(DataCollection dataSource) {
		super(dataSource);
		// Action is fixed at construction and has no setter.
		mAction = ActionSchemaForum.ACTION_MESSAGE_CENTER;
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
