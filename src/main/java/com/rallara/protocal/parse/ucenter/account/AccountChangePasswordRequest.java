/*
 * Password change request. Set request before getCommandInfo, which copies three of its fields;
 * username is not sent.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.member.MemberRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码，发送旧密码、新密码及类型。
 */
public class AccountChangePasswordRequest extends FlRequestBase {

	public MemberRequest request;

	public AccountChangePasswordRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "member/changePassword";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			commandInfo = new JSONObject();
			// Current password first, then the new one; type is copied unchanged from the
			// MemberRequest.
			commandInfo.put("password", request.password);
			commandInfo.put("newpassword", request.newpassword);
			commandInfo.put("type", request.type);
		} catch (JSONException e) {
			e.printStackTrace();
			// Null on failure instead of a partial password object.
			commandInfo = null;
		}
		return commandInfo;
	}

}
