/*
 * Builds the forum/display command from a topic id and a page number, both sent as strings.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛话题详情的请求
 * 
 */
public class ForumDetailTopicRequest extends FlRequestBase {
	
	public String topicId = "";
	/**
	 * Starts empty, unlike the list requests that default pageNo to "1", so a caller who never
	 * sets it sends empty text.
	 */
	public String pageNo = "";

	public ForumDetailTopicRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "forum/display";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandObj = null;
		try {
			commandObj = new JSONObject();
			commandObj.put("topicId", topicId);
			commandObj.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
			commandObj = null;
		}
		return commandObj;
	}

}
