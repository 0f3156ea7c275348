/*
 * Account-record query: accountTypes is copied element by element, in order, into a JSON array
 * under the accountTypes key.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询账号记录，accountTypes作为字符串数组发送。
 */
public class AccountRecordRequest extends FlRequestBase {

	/**
	 * Starts as an empty array, so a request with no types sends an empty JSON array instead of
	 * failing in the loop.
	 */
	public String[] accountTypes = new String[0];

	public AccountRecordRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/accountRecord";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			JSONArray types = new JSONArray();
			for (String type : accountTypes) {
				types.put(type);
			}
			commandInfo = new JSONObject();
			commandInfo.put("accountTypes", types);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
