/*
 * Builds the JSON command requesting one page of a thread's posts, sending forum id, thread id,
 * page number and page size, all as strings.
 */
package android.base.core.forum.detail;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>论坛帖子详情</p>
 */
public class ForumDetailTopicRequest extends FlRequestBase{

	/**
	 * fid and tid default to empty strings, so callers must set them; page starts at "1" and count
	 * at "20" unless overridden.
	 */
	public String fid = "";
	public String tid = "";
	public String page = "1";
	public String count = "20";
	
	
	public ForumDetailTopicRequest(DataCollection requestData) {
		super(requestData);
		mAction = "forum/display";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("fid", fid);
			object.put("tid", tid);
			object.put("page", page);
			object.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
