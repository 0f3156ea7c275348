/*
 * Builds the command body for a third-party login sent under the action "member/thirdLogin". The
 * caller fills request and then getCommandInfo copies seven of its profile fields, including
 * sourceid and unique_identification, into a fresh JSONObject.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方账号登录（sourceid区分来源，如QQ为"6"）。
 */
public class AccountThirdLoginRequest extends FlRequestBase {

	/**
	 * Must be set before getCommandInfo runs, which reads it without a null check.
	 */
	public MemberRequest request;

	public AccountThirdLoginRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/thirdLogin";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("city", request.city);
			commandInfo.put("gender", request.gender);
			commandInfo.put("profile_image_url", request.profile_image_url);
			commandInfo.put("province", request.province);
			commandInfo.put("screen_name", request.screen_name);
			commandInfo.put("sourceid", request.sourceid);
			commandInfo.put("unique_identification", request.unique_identification);
		} catch (JSONException e) {
			e.printStackTrace();
			// A partly filled object is never returned: any JSON error yields null instead.
			commandInfo = null;
		}
		return commandInfo;
	}

}
