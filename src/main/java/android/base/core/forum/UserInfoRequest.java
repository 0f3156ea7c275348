/*
 * Request for one user's profile, sent under the action user/userinfo with a command body holding
 * only the uuid.
 */
package android.base.core.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息请求
 * 
 */
public class UserInfoRequest extends FlRequestBase {

	public UserInfoRequest(DataCollection pRequestData) {
		super(pRequestData);
		mAction = "user/userinfo";
	}
	
	/**
	 * Defaults to empty, so an unset uuid is sent as an empty string.
	 */
	public String uuid = "";

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject command = null;
		try {
			command = new JSONObject();
			command.put("uuid", uuid);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed put returns null rather than a partly built command.
			command = null;
		}
		
		return command;
	}

}
