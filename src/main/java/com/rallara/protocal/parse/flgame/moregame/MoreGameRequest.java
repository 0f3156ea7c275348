/*
 * Builds the command body for the resource/list call from a column id and a column type.
 */
package com.rallara.protocal.parse.flgame.moregame;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreGameRequest extends FlRequestBase {
	
	public String columnId = "";
	/**
	 * columnType is "34" unless the caller changes it; columnId starts empty.
	 */
	public String columnType = "34";

	public MoreGameRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "resource/list";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandObj = null;
		try {
			commandObj = new JSONObject();
			commandObj.put("columnId", columnId);
			commandObj.put("columnType", columnType);
		} catch (JSONException e) {
			e.printStackTrace();
			commandObj = null;
		}
		return commandObj;
	}

}
