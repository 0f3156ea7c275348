/*
 * Static helpers that fetch a member's profile and submit profile changes, each by building a
 * NetDataEngine with the caller's callback and one DataCollection shared by request and response,
 * then calling connection(). The two calls go to different endpoints: the fetch uses a fixed
 * string URL and the modify uses UrlDef.getForumUrl().
 */
package com.rallara.game.raiders.promt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.raiders.user.MemberModifyInfoRequest;
import com.rallara.protocal.parse.raiders.user.MemberModifyInfoResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowRequest;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

public class MemberPrompt {
	
	/**
	 * Uses the same request and response classes as AccountPrompt.requestUserInfo, but with a
	 * hard-coded URL instead of a UrlDef getter, so changing endpoint configuration in UrlDef does
	 * not affect this call.
	 */
	public static void requestMemberShow(Context context, NetDataCallBack netDataCallBack, String memberId) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		MemberShowRequest mRequest = new MemberShowRequest(mDataCollection);
		mRequest.uuid = memberId;
		mRequest.setmUrl("http://app.example/usercenter/member");
		mDataEngine.setmRequest(mRequest);

		MemberShowResponse mResponse = new MemberShowResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the whole Member object as the modification; the reply is parsed by
	 * MemberModifyInfoResponse and delivered through the callback.
	 */
	public static void requestMemberModify(Context context, NetDataCallBack netDataCallBack, Member member) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		MemberModifyInfoRequest mRequest = new MemberModifyInfoRequest(mDataCollection);
		mRequest.member = member;
		mRequest.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(mRequest);

		MemberModifyInfoResponse mResponse = new MemberModifyInfoResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		// An UnsupportedEncodingException is printed and swallowed, so the caller sees a normal
		// return.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
