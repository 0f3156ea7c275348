/*
 * Builds the command body for "member/sendCheckCode": the account name and the type of account it
 * names, both taken from the caller-set request. On a JSON error getCommandInfo returns null.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码到账号（type："0"手机，"1"邮箱）。
 */
public class SendCheckCodeRequest extends FlRequestBase {

	/**
	 * Must be assigned before getCommandInfo runs, since it is read without a null check.
	 */
	public MemberRequest request;

	public SendCheckCodeRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/sendCheckCode";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			commandInfo.put("username", request.username);
			commandInfo.put("type", request.type);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
