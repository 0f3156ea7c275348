/*
 * Logout needs no command fields: only the action is set, and getCommandInfo returns null every
 * time.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONObject;

/**
 * 账号登出，只发送公共参数。
 */
public class AccountLogoutRequest extends FlRequestBase {

	public AccountLogoutRequest(DataCollection dataSource) {
		super(dataSource);
		// The action path is written inline rather than taken from a schema class.
		mAction = "member/logout";
	}

	@Override
	protected JSONObject getCommandInfo() {
		return null;
	}

}
