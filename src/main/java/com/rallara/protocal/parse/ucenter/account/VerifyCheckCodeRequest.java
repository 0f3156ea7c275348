/*
 * Builds the command body for "member/verifyCheckCode" from the caller-set request, sending only
 * username and checkcode. Any JSON error leads getCommandInfo to return null.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验账号收到的验证码。
 */
public class VerifyCheckCodeRequest extends FlRequestBase {

	/**
	 * Must be assigned before getCommandInfo runs, because it is read without a null check.
	 */
	public MemberRequest request;

	public VerifyCheckCodeRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/verifyCheckCode";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("username", request.username);
			commandInfo.put("checkcode", request.checkcode);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
