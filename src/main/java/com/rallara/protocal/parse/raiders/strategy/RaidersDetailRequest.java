/*
 * Strategy detail request: the action comes from ActionSchemaGame, and the single itemId field is
 * copied into the command object.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略详情。
 */
public class RaidersDetailRequest extends FlRequestBase {

	/**
	 * Sent under the camel-case key itemId, unlike itemid in GiftListRequest; empty by default.
	 */
	public String itemId = "";

	public RaidersDetailRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaGame.ACTION_STRATEGY_INFO;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("itemId", itemId);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
