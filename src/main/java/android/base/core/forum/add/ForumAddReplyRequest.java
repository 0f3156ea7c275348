/*
 * Builds the JSON command for a reply aimed at one specific post, copying the forum, thread and
 * post ids plus content and attachment from a single Posts object.
 */
package android.base.core.forum.add;

import android.base.core.forum.request.Posts;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>回复</p>
 */
public class ForumAddReplyRequest extends FlRequestBase{

	/**
	 * Must be assigned before getCommandInfo runs, because every field read there dereferences it
	 * without a null check.
	 */
	public Posts posts;
	
	
	public ForumAddReplyRequest(DataCollection requestData) {
		super(requestData);
		mAction = "forum/rereplay";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("fid", posts.fid);
			object.put("tid", posts.tid);
			object.put("pid", posts.pid);
			object.put("content", posts.content);
			object.put("attach", posts.attach);
		} catch (JSONException e) {
			e.printStackTrace();
			// On JSONException the method returns null, not a partly filled object.
			object = null;
		}
		return object;
	}

}
