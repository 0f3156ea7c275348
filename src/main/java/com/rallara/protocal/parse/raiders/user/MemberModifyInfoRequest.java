/*
 * Builds the body for the "user/edit" action from the public member field. getCommandInfo copies
 * its gender, nickname, signature and userface into a new JSONObject.
 */
package com.rallara.protocal.parse.raiders.user;

import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberModifyInfoRequest extends FlRequestBase {
	public Member member;
	public MemberModifyInfoRequest(DataCollection dataSource) {
		super(dataSource);
		mAction="user/edit";
	}
	/**
	 * member must be assigned before this runs, because it is null after construction and the
	 * first put would throw NullPointerException. A JSONException returns null rather than a
	 * partial object.
	 */
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("gender", member.gender);
			jsonObject.put("nickname", member.nickname);
			jsonObject.put("signature", member.signature);
			jsonObject.put("userface", member.userface);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
}
