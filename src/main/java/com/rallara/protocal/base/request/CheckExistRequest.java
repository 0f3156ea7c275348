/*
 * Asks the server whether the app is already open, using the "activity/hello" action with no
 * command fields.
 */
package com.rallara.protocal.base.request;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

public class CheckExistRequest extends FlRequestBase {

	public CheckExistRequest(DataCollection iDataSource) {
		super(iDataSource);
		mAction = ActionSchemaGame.ACTION_CHECK_EXIST;
	}

	/**
	 * Returns null rather than an empty object, so no command fields are built.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
