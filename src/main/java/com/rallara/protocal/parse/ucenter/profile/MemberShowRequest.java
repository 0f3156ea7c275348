/*
 * Request for the "member/show" action whose body carries only the uuid field. uuid starts as "",
 * so a caller that never sets it sends an empty string.
 */
package com.rallara.protocal.parse.ucenter.profile;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberShowRequest extends FlRequestBase {
	public String uuid;
	
	public MemberShowRequest(DataCollection dataSource) {
		super(dataSource);
		mAction="member/show";
		uuid="";
	}

	/**
	 * Returns null when JSONException is raised, leaving the request with no body.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("uuid", uuid);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
}
