/*
 * Static helpers for user-center calls that share the request pattern used in this package. Each
 * call builds a new NetDataEngine and DataCollection, attaches a filled request and its matching
 * response parser, and calls connection(). The result arrives through the given NetDataCallBack.
 * An UnsupportedEncodingException is printed and not passed to the caller.
 */
package com.rallara.game.raiders.promt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.raiders.user.MemberModifyInfoRequest;
import com.rallara.protocal.parse.raiders.user.MemberModifyInfoResponse;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadRequest;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * 用户请求类。
 */
public class UserPrompt {
	
	/**
	 * 上传附件。
	 */
	public static void requestAttachUpload(Context context,NetDataCallBack callBack,byte[] attach,String type) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		AttachUploadRequest request = new AttachUploadRequest(mDataCollection);
		// The raw bytes and the type string go into the request as given, with no copy and no
		// check.
		request.mAttach = attach;
		request.type = type;
		// Uploads go to their own endpoint, getAttachUrl(), and not to the getMTUrl() endpoint
		// used by the profile change below.
		request.setmUrl(UrlDef.getAttachUrl());
		mDataEngine.setmRequest(request);
		
		AttachUploadResponse response = new AttachUploadResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 个人中心 - 修改 信息。
	 */
	public static void requestMemberModify(Context context,NetDataCallBack callBack,Member member) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		MemberModifyInfoRequest request = new MemberModifyInfoRequest(mDataCollection);
		// The whole Member object is handed to the request, and the request decides which fields
		// to send.
		request.member = member;
		request.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(request);
		
		MemberModifyInfoResponse response = new MemberModifyInfoResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
