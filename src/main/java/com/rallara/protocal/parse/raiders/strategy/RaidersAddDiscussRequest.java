/*
 * Comment submission: the DiscussRequest held in dicuss supplies both command fields when
 * getCommandInfo builds the object.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.action.ActionSchemaForum;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.raiders.request.DiscussRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略评论添加。
 */
public class RaidersAddDiscussRequest extends FlRequestBase {

	/**
	 * Starts null and must be assigned before getCommandInfo runs.
	 */
	public DiscussRequest dicuss;

	public RaidersAddDiscussRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaForum.ACTION_RESOURCE_ADD_DISCUSS;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("itemId", dicuss.itemId);
			commandInfo.put("content", dicuss.content);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException drops both fields and returns null.
			commandInfo = null;
		}
		return commandInfo;
	}

}
