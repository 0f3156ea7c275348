/*
 * Request for the "user/usercontent" action whose command JSON carries only the uuid value.
 */
package android.base.core.forum.userinfo;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class UserForumRequest extends FlRequestBase {
	
	/**
	 * uuid is static, so every instance shares it; whatever it holds when getCommandInfo runs is
	 * the value sent.
	 */
	public static String uuid = "";
	
	public UserForumRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/usercontent";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfoJSONObj = null;
		try {
			commandInfoJSONObj = new JSONObject();
			commandInfoJSONObj.put("uuid", uuid);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfoJSONObj = null;
		}
		return commandInfoJSONObj;
	}
}
