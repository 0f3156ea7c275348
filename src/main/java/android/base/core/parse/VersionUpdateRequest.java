/*
 * Builds the upgrade-check request under the client-report action from ActionSchemaGame and adds
 * no command-specific JSON. The action is assigned only after the base constructor returns.
 */
package android.base.core.parse;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 程序升级检测，只发送公共参数（版本在clientInfo中）。
 */
public class VersionUpdateRequest extends FlRequestBase {

	public VersionUpdateRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaGame.ACTION_CLIENT_REPORT;
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
