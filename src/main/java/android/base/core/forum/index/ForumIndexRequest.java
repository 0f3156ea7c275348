/*
 * Requests the forum index under action forum/forumindex; getCommandInfo builds no parameter
 * object and returns null.
 */
package android.base.core.forum.index;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

public class ForumIndexRequest extends FlRequestBase{

	public ForumIndexRequest(DataCollection requestData) {
		super(requestData);
		mAction = "forum/forumindex";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
