/*
 * Builds the forum/threads command, whose only field is the page number to list.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛话题列表的请求
 * 
 */
public class ForumListRequest extends FlRequestBase {
	
	/**
	 * Defaults to "1", so a request sent without setting it asks for page 1.
	 */
	public String pageNo = "1";

	public ForumListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "forum/threads";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandObj = null;
		try {
			commandObj = new JSONObject();
			commandObj.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
			commandObj = null;
		}
		return commandObj;
	}

}
