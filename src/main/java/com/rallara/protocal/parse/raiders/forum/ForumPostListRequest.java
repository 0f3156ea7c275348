/*
 * Builds the forum/postList command for the posts of one topic, sending topicId and pageNo.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛帖子列表的请求
 * 
 */
public class ForumPostListRequest extends FlRequestBase {

	public String topicId = "";
	/**
	 * pageNo defaults to "1" while topicId starts empty, so only the topic needs to be supplied to
	 * fetch the first page.
	 */
	public String pageNo = "1";
	
	public ForumPostListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "forum/postList";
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
