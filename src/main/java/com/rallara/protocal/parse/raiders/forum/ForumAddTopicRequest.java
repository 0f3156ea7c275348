/*
 * Builds the command body for the forum/post call from a Posts object: its content, title and
 * typeId, plus its images as a JSON array under image.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.raiders.request.Posts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛添加话题的请求
 * 
 */
public class ForumAddTopicRequest extends FlRequestBase {
	
	/**
	 * Read field by field when getCommandInfo runs, so assign it before the command is built.
	 */
	public Posts posts;

	public ForumAddTopicRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "forum/post";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandObj = null;
		try {
			commandObj = new JSONObject();
			commandObj.put("content", posts.content);
			commandObj.put("title", posts.title);
			commandObj.put("typeId", posts.typeId);
			
			// An empty images collection still produces an empty image array in the command.
			JSONArray imagesArray = new JSONArray();
			for (String image : posts.images) {
				imagesArray.put(image);
			}
			commandObj.put("image", imagesArray);
		} catch (JSONException e) {
			e.printStackTrace();
			commandObj = null;
		}
		return commandObj;
	}

}
