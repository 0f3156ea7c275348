/*
 * Reads an account reply from iRootJsonNode, inherited from FlResponseBase. When the reply carries
 * a "member" object, ParserUtil.fetchMember turns it into the member field; otherwise the default
 * empty Member stays.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * 账号操作（登录、注册、登出、修改/找回密码）的应答；有"member"时解析为member。
 */
public class AccountResponse extends FlResponseBase {

	/**
	 * Starts as an empty Member, so a reply without "member" leaves callers a non-null object to
	 * read.
	 */
	public Member member = new Member();

	public AccountResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("member")) {
				member = ParserUtil.fetchMember(iRootJsonNode.getJSONObject("member"));
			}
		} catch (JSONException e) {
			// If "member" is not a JSON object, the error is logged and member keeps its previous
			// value.
			e.printStackTrace();
		}
	}

}
