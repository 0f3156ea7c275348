/*
 * Builds the forum/mineList command from uuid and pageNo, the same two fields the answered-list
 * request sends, but for a different action.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛个人话题列表的请求
 * 
 */
public class ForumMineListRequest extends FlRequestBase {

	public String uuid = "";
	/**
	 * Starts empty; unlike the other list requests, no default page is chosen for the caller.
	 */
	public String pageNo = "";
	
	public ForumMineListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "forum/mineList";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandObj = null;
		try {
			commandObj = new JSONObject();
			commandObj.put("uuid", uuid);
			commandObj.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
			commandObj = null;
		}
		return commandObj;
	}

}
