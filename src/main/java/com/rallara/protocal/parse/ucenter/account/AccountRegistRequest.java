/*
 * Registration request: five fields of the assigned MemberRequest, from username through
 * accountType, are copied into one command object.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注册。
 */
public class AccountRegistRequest extends FlRequestBase {

	/**
	 * Starts null and must be set before getCommandInfo; fields it does not send, such as city or
	 * gender, are ignored.
	 */
	public MemberRequest request;

	public AccountRegistRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/regist";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("username", request.username);
			commandInfo.put("password", request.password);
			commandInfo.put("checkcode", request.checkcode);
			commandInfo.put("registType", request.registType);
			commandInfo.put("accountType", request.accountType);
		} catch (JSONException e) {
			e.printStackTrace();
			// Any failure returns null instead of a partial registration.
			commandInfo = null;
		}
		return commandInfo;
	}

}
