/*
 * Static helpers that classify a bound identifier as phone or email, map account-type ids to check
 * types, and start account network calls: register, login, third-party login, account record,
 * profile, logout, check-code send and verify, and password reset and change. Each request method
 * runs the same steps. It creates a NetDataEngine around the caller's callback and one
 * DataCollection that both the request and the response are built from. It copies the payload onto
 * the request, sets the URL, registers the request and then the response on the engine, and calls
 * connection(). No state is kept between calls, and because every request method returns void,
 * results come back only through the NetDataCallBack.
 */
package com.rallara.game.raiders.promt;

import android.content.Context;

import cn.rallara.game.utils.RegexUtil;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountChangePasswordRequest;
import com.rallara.protocal.parse.ucenter.account.AccountLoginRequest;
import com.rallara.protocal.parse.ucenter.account.AccountLogoutRequest;
import com.rallara.protocal.parse.ucenter.account.AccountRecordRequest;
import com.rallara.protocal.parse.ucenter.account.AccountRecordResponse;
import com.rallara.protocal.parse.ucenter.account.AccountRegistRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.rallara.protocal.parse.ucenter.account.AccountThirdLoginRequest;
import com.rallara.protocal.parse.ucenter.account.ResetPasswordRequest;
import com.rallara.protocal.parse.ucenter.account.SendCheckCodeRequest;
import com.rallara.protocal.parse.ucenter.account.SendCheckCodeResponse;
import com.rallara.protocal.parse.ucenter.account.VerifyCheckCodeRequest;
import com.rallara.protocal.parse.ucenter.account.VerifyCheckCodeResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowRequest;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.text.TextUtil;

import java.io.UnsupportedEncodingException;

public class AccountPrompt {
	
	/**
	 * Returns "0" when the string matches the phone pattern, "1" when it matches the email
	 * pattern, and "" otherwise. Phone is tested first, so a string matching both patterns yields
	 * "0". A null argument throws NullPointerException from matches, so callers must pass a
	 * non-null string.
	 */
	public static String getBoundType(String bound){
		String type = "";
		if(bound.matches(RegexUtil.REGEX_PHONE_NUMBER)){
			type = "0";
		}else if(bound.matches(RegexUtil.REGEX_EMAIL)){
			type = "1";
		}
		return type;
	}
	
	/**
	 * Uses the same two patterns as getBoundType, so this is true exactly when getBoundType
	 * returns a non-empty string.
	 */
	public static boolean isMatchPhoneAndEmail(String bound){
		// As in getBoundType, a null bound throws NullPointerException here rather than returning
		// false.
		if(bound.matches(RegexUtil.REGEX_PHONE_NUMBER)||bound.matches(RegexUtil.REGEX_EMAIL)){
			return true;
		}
		return false;
	}
	
	/**
	 * Maps an account-type id to a check type: "0", "1" or "5" give "1"; "2", "3" or "4" give "3";
	 * an id that TextUtil.isEmpty treats as empty, or any other value such as "6", gives "-1". The
	 * first group is the same set that requestAccountRecord sends as accountTypes.
	 */
	public static String getCheckType(String id){
		if(TextUtil.isEmpty(id)){
			return "-1";
		}else if(("0").equals(id)||("1").equals(id)||("5").equals(id)){
			return "1";
		}else if(("2").equals(id)||("3").equals(id)||("4").equals(id)){
			return "3";
		}
		return "-1";
	}

	/**
	 * Sends the caller's MemberRequest as a registration and parses the reply with
	 * AccountResponse, the same response type used by login, third-party login, logout, password
	 * reset and password change.
	 */
	public static void requestAccountRegist(Context context, NetDataCallBack netDataCallBack, MemberRequest accountBase) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		// The same DataCollection instance is passed to both the request and the response
		// constructors, so both work from one shared collection for this call.
		DataCollection mDataCollection = new DataCollection(context);

		AccountRegistRequest mRequest = new AccountRegistRequest(mDataCollection);
		mRequest.request=accountBase;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		AccountResponse mResponse = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		// connection() can throw UnsupportedEncodingException; it is printed and swallowed, so the
		// method still returns normally and the caller gets no signal from this path.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Identical in shape to requestAccountRegist; only the request class differs, so the caller's
	 * MemberRequest must hold whatever fields AccountLoginRequest reads.
	 */
	public static void requestAccountLogin(Context context, NetDataCallBack netDataCallBack, MemberRequest accountBase) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		AccountLoginRequest mRequest = new AccountLoginRequest(mDataCollection);
		mRequest.request=accountBase;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		AccountResponse mResponse = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Third-party login variant; it uses the same URL and response type as the ordinary login and
	 * differs only in the request class.
	 */
	public static void requestThirdAccountLogin(Context context, NetDataCallBack netDataCallBack, MemberRequest accountBase) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		AccountThirdLoginRequest mRequest = new AccountThirdLoginRequest(mDataCollection);
		mRequest.request=accountBase;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		AccountResponse mResponse = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Takes no caller payload: the account types are fixed to "0", "1" and "5", so adding a type
	 * here also means checking getCheckType, which groups exactly these three.
	 */
	public static void requestAccountRecord(Context context, NetDataCallBack netDataCallBack) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		AccountRecordRequest mRequest = new AccountRecordRequest(mDataCollection);
		// A new array is built on each call, so the request never shares one array across calls.
		String accountTypes[]={"0","1","5"};
		mRequest.accountTypes = accountTypes;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		AccountRecordResponse mResponse = new AccountRecordResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same MemberShowRequest and MemberShowResponse pair as
	 * MemberPrompt.requestMemberShow, identifying the member by uuid.
	 */
	public static void requestUserInfo(Context context, NetDataCallBack netDataCallBack,String uuid) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		MemberShowRequest mRequest = new MemberShowRequest(mDataCollection);
		mRequest.uuid=uuid;
		// This call goes to getRallaraUrl, while the other account calls here go to
		// getUserCenterUrl.
		mRequest.setmUrl(UrlDef.getRallaraUrl());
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
	 * Sets no caller data on the request, only the URL; whatever identifies the session must come
	 * from AccountLogoutRequest or the DataCollection built from the context.
	 */
	public static void requestAccountLogout(Context context, NetDataCallBack netDataCallBack) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		AccountLogoutRequest mRequest = new AccountLogoutRequest(mDataCollection);
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		AccountResponse mResponse = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses its own SendCheckCodeResponse rather than AccountResponse, so the callback receives a
	 * different response type than it does from login or registration.
	 */
	public static void requestSendCheckCode(Context context, NetDataCallBack netDataCallBack, MemberRequest accountBase) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		SendCheckCodeRequest mRequest = new SendCheckCodeRequest(mDataCollection);
		mRequest.request=accountBase;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		SendCheckCodeResponse mResponse = new SendCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pairs with requestSendCheckCode: the MemberRequest sent here carries the code to verify, and
	 * the reply is parsed by VerifyCheckCodeResponse.
	 */
	public static void requestVerifyCheckCode(Context context, NetDataCallBack netDataCallBack, MemberRequest accountBase) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		VerifyCheckCodeRequest mRequest = new VerifyCheckCodeRequest(mDataCollection);
		mRequest.request=accountBase;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		VerifyCheckCodeResponse mResponse = new VerifyCheckCodeResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Despite the method name, the request class is ResetPasswordRequest; the reply is parsed as
	 * an AccountResponse.
	 */
	public static void requestFindPassword(Context context, NetDataCallBack netDataCallBack, MemberRequest accountBase) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		ResetPasswordRequest mRequest = new ResetPasswordRequest(mDataCollection);
		mRequest.request=accountBase;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		AccountResponse mResponse = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same sequence as requestFindPassword, with AccountChangePasswordRequest as the request and
	 * AccountResponse parsing the reply.
	 */
	public static void requestChangePassword(Context context, NetDataCallBack netDataCallBack, MemberRequest accountBase) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		AccountChangePasswordRequest mRequest = new AccountChangePasswordRequest(mDataCollection);
		mRequest.request=accountBase;
		mRequest.setmUrl(UrlDef.getUserCenterUrl());
		mDataEngine.setmRequest(mRequest);

		AccountResponse mResponse = new AccountResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}	
	
}
