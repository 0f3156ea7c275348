/*
 * Builds the command body for "member/resetPassword" from the caller-set request: username, the
 * check code and the new password. Any JSON error makes getCommandInfo return null rather than a
 * partial object.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：账号、验证码及新密码。
 */
public class ResetPasswordRequest extends FlRequestBase {

	/**
	 * Must be set before getCommandInfo, which dereferences it directly.
	 */
	public MemberRequest request;

	public ResetPasswordRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/resetPassword";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			// The same username and checkcode that VerifyCheckCodeRequest sent belong here,
			// together with newpassword.
			commandInfo.put("username", request.username);
			commandInfo.put("checkcode", request.checkcode);
			commandInfo.put("newpassword", request.newpassword);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
