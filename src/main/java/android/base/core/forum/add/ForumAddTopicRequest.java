/*
 * Builds the JSON command that opens a new thread, sending forum id, subject, content and
 * attachment from the assigned Posts object; unlike the reply commands, it sends no tid or pid.
 */
package android.base.core.forum.add;

import android.base.core.forum.request.Posts;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>发帖</p>
 */
public class ForumAddTopicRequest extends FlRequestBase{

	/**
	 * Read unguarded in getCommandInfo, so it must be set before the command body is built.
	 */
	public Posts posts;
	
	
	public ForumAddTopicRequest(DataCollection requestData) {
		super(requestData);
		mAction = "forum/post";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("fid", posts.fid);
			object.put("subject", posts.subject);
			object.put("content", posts.content);
			object.put("attach", posts.attach);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
