/*
 * Feedback submission. Set request before the command is built, because getCommandInfo reads its
 * content.
 */
package com.rallara.protocal.parse.raiders.feedback;

import com.rallara.protocal.action.ActionSchemaForum;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加意见反馈。
 */
public class FeedbackAddRequest extends FlRequestBase {

	public FeedbackRequest request;

	public FeedbackAddRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaForum.ACTION_MESSAGE_ADD_FEEDBACKS;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			// A null content leaves the key out, because JSONObject.put with a null value removes
			// the key.
			commandInfo.put("content", request.content);
		} catch (JSONException e) {
			// Returns null on failure rather than an object without content.
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
