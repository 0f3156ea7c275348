/*
 * Login request: only the username and password of the assigned MemberRequest are copied into the
 * command object.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录，发送用户名和密码。
 */
public class AccountLoginRequest extends FlRequestBase {

	/**
	 * Starts null; assign it before getCommandInfo runs.
	 */
	public MemberRequest request;

	public AccountLoginRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/login";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("username", request.username);
			commandInfo.put("password", request.password);
		} catch (JSONException e) {
			e.printStackTrace();
			// Failure returns null, so a half-filled credentials object is never returned.
			commandInfo = null;
		}
		return commandInfo;
	}

}
