/*
 * Builds the JSON command for one page of a forum's thread list, sending forum id, page, type
 * filter and page size, all as strings.
 */
package android.base.core.forum.list;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>论坛帖子列表</p>
 */
public class ForumListRequest extends FlRequestBase{

	/**
	 * The defaults ask for forum "1", page "1", an empty type and 20 items, so a request sent
	 * without changes still carries every key.
	 */
	public String fid = "1";
	public String page = "1";
	public String type = "";
	public String count = "20";

	
	
	public ForumListRequest(DataCollection requestData) {
		super(requestData);
		mAction = "forum/threads";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("fid", fid);
			object.put("page", page);
			object.put("type", type);
			object.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
