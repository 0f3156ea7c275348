/*
 * Parses a profile reply. When the root has a "member" object, seven of its keys are copied into a
 * new Member, which then replaces the member field. Failures are swallowed, so member always holds
 * either an empty Member or a fully read one.
 */
package com.rallara.protocal.parse.ucenter.profile;

import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberShowResponse extends FlResponseBase {
	public Member member;
	public MemberShowResponse(DataCollection dataSource) {
		super(dataSource);
		// Created here so member is non-null even when the reply lacks "member" or parsing fails.
		member=new Member();
	}

	@Override
	protected void fetchData() {
		// No logging on failure. Because fetchMember(JSONObject) assigns only after every key is
		// read, a missing key such as "gender" leaves the earlier empty Member in place rather
		// than a half-filled one.
		try {
			// 拿出jsonObject中的产品需要处理的数据，然后就是对json数据的解析
			if (iRootJsonNode.has("member")) {
				fetchMember();
			}
		} catch (JSONException e) {

		}
	}

	private void fetchMember() throws JSONException {
		JSONObject jsonObject = iRootJsonNode.getJSONObject("member");
		member=fetchMember(jsonObject);	
	}
	private Member fetchMember(JSONObject jsonObject) throws JSONException{
		Member member = new Member();
		member.uuid = jsonObject.getString("uuid");
		member.nickname = jsonObject.getString("nickname");
		member.userface = jsonObject.getString("userface");
		// The JSON key here is "friendNum", while ParserUtil.fetchMember reads the same field from
		// "friendCounts".
		member.friendCounts = jsonObject.getString("friendNum");
		member.birthdate = jsonObject.getString("birthdate");
		member.cityid = jsonObject.getString("cityid");
		member.gender = jsonObject.getString("gender");
		return member;
	}
}
