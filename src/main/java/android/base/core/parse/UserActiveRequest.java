/*
 * Builds the user activation request with no command JSON. The action name is assigned after the
 * base constructor has returned, so that constructor cannot see it.
 */
package android.base.core.parse;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 用户激活请求 user/active，只发送公共参数
 */
public class UserActiveRequest extends FlRequestBase {

	public UserActiveRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "user/active";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
