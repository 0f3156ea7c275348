/*
 * Feedback list request that only sets its action; getCommandInfo returns null every time and
 * carries no command fields.
 */
package com.rallara.protocal.parse.raiders.feedback;

import com.rallara.protocal.action.ActionSchemaForum;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 查询反馈列表，只发送公共参数。
 */
public class FeedbackListRequest extends FlRequestBase {

	public FeedbackListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaForum.ACTION_MESSAGE_FEEDBACKS;
	}

	@Override
	protected JSONObject getCommandInfo() {
		// There are no paging or filter fields to send.
		return null;
	}

}
