/*
 * Builds the JSON command for one page of replies to a topic, sending topicId and pageNo; its key
 * names differ from the fid/tid/page scheme used by the other forum requests.
 */
package android.base.core.forum.list;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumPostListRequest extends FlRequestBase{

	public String topicId = "";
	public String pageNo = "1";
	
	
	public ForumPostListRequest(DataCollection requestData) {
		super(requestData);
		mAction = "forum/postList";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("topicId", topicId);
			object.put("pageNo", pageNo);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
