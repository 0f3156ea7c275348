/*
 * Requests one news item's details from "qianghao3/newsinfo", sending the caller-set newsId as its
 * only command field.
 */
package com.rallara.protocal.base.request;

import com.rallara.protocal.action.ActionSchemaGame;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoRequest extends FlRequestBase {
	/**
	 * Set this before the request is sent. An unchanged default sends an empty string as newsId.
	 */
	public String newsId = "";

	public NewsInfoRequest(DataCollection iDataSource) {
		super(iDataSource);
		mAction = ActionSchemaGame.ACTION_NEWS_INFO;
	}

	/**
	 * Builds {"newsId": newsId}. If put throws, the exception is printed and null is returned
	 * instead of a partial object.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("newsId", newsId);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
