package com.rallara.protocal.base.request;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * Requests system notifications via the "push/notifyMessage" action and sends no command fields.
 */
public class PushNoticeRequest extends FlRequestBase {

	public PushNoticeRequest(DataCollection iDataSource) {
		super(iDataSource);
		mAction = ActionSchemaGame.ACTION_PUSH_NOTIFY;
	}

	/**
	 * Returns null, since this action needs no parameters.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
