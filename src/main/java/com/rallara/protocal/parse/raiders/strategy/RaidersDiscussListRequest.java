/*
 * Paged comment-list request keyed by itemId and pageNo, both strings sent exactly as set.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.action.ActionSchemaForum;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略评论列表，按页请求。
 */
public class RaidersDiscussListRequest extends FlRequestBase {

	public String itemId = "";
	/**
	 * Page number as text; empty by default and not checked here.
	 */
	public String pageNo = "";

	public RaidersDiscussListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaForum.ACTION_RESOURCE_DICUSS_LIST;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("itemId", itemId);
			commandInfo.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
			// Null replaces the object on failure, so a half-filled command holding only itemId is
			// never returned.
			commandInfo = null;
		}
		return commandInfo;
	}

}
