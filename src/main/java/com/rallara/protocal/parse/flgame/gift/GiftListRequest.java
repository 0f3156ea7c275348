/*
 * Gift-list request: the constructor picks the action, and getCommandInfo wraps itemid into the
 * command object.
 */
package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表请求。
 */
public class GiftListRequest extends FlRequestBase {

	/**
	 * Read when getCommandInfo runs, so set it before then; left empty, it goes out as an empty
	 * string.
	 */
	public String itemid = "";

	public GiftListRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = ActionSchemaGame.ACTION_GIFT_LIST;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("itemid", itemid);
		} catch (JSONException e) {
			// On failure the whole command object is dropped and null is returned, never a partial
			// one.
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
