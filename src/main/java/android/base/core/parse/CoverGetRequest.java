/*
 * Builds the launch-cover request under action "cover/get" and returns null from getCommandInfo,
 * so it supplies no command-specific JSON.
 */
package android.base.core.parse;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 请求启动封面，只发送公共参数。
 */
public class CoverGetRequest extends FlRequestBase {

	public CoverGetRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "cover/get";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
