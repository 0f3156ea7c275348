/*
 * Builds the command body for the forum/replay call from the Posts object the caller assigns. Its
 * images are added as a JSON array under image.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.raiders.request.Posts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛添加回复的请求
 * 
 */
public class ForumAddReplyRequest extends FlRequestBase {
	
	/**
	 * getCommandInfo reads content, isreply, reply_pid, topicId and images from this object, so
	 * assign it before the command is built.
	 */
	public Posts posts;

	public ForumAddReplyRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "forum/replay";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandObj = null;
		try {
			commandObj = new JSONObject();
			commandObj.put("content", posts.content);
			commandObj.put("isreply", posts.isreply);
			commandObj.put("reply_pid", posts.reply_pid);
			commandObj.put("topicId", posts.topicId);
			
			// Images are copied in iteration order. An empty collection yields an empty array, so
			// the image key is present in every command that is built.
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
