/*
 * Strategy resource request with no parameters: the constructor sets the action, and
 * getCommandInfo always returns null.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.action.ActionSchemaForum;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 攻略资源识别，只发送公共参数。
 */
public class RaidersResourceRequest extends FlRequestBase {

	public RaidersResourceRequest(DataCollection dataSource) {
		super(dataSource);
		// The action comes from ActionSchemaForum, not ActionSchemaGame.
		mAction = ActionSchemaForum.ACTION_RESOURCE_STRATEGIES;
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
