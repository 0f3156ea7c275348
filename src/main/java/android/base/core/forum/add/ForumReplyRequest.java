/*
 * Builds the JSON command that adds a follow-up to a thread, sending forum and thread ids with
 * content and attachment; it omits the pid that ForumAddReplyRequest sends.
 */
package android.base.core.forum.add;

import android.base.core.forum.request.Posts;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>添加跟帖</p>
 */
public class ForumReplyRequest extends FlRequestBase{

	/**
	 * Read unguarded in getCommandInfo, so it must be set before the command body is built.
	 */
	public Posts posts;
	
	
	public ForumReplyRequest(DataCollection requestData) {
		super(requestData);
		mAction = "forum/replay";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("fid", posts.fid);
			object.put("tid", posts.tid);
			object.put("content", posts.content);
			object.put("attach", posts.attach);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
