/*
 * Static helpers that each send one network call and report back through the caller's
 * NetDataCallBack. Every method follows the same steps: it makes a new NetDataEngine and a new
 * DataCollection from the Context, fills a request with the call's parameters and an endpoint URL
 * from UrlDef, pairs it with the matching response parser, and calls connection(). Nothing is kept
 * between calls, so each call is independent and can be made in any order. An
 * UnsupportedEncodingException from connection() is only printed, and the method returns as usual.
 */
package com.rallara.game.raiders.promt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.flgame.gift.GiftListRequest;
import com.rallara.protocal.parse.flgame.gift.GiftListResponse;
import com.rallara.protocal.parse.flgame.gift.GrabActionRequest;
import com.rallara.protocal.parse.flgame.gift.GrabActionResponse;
import com.rallara.protocal.parse.flgame.gift.GrabDetailRequest;
import com.rallara.protocal.parse.flgame.gift.GrabDetailResponse;
import com.rallara.protocal.parse.raiders.request.DiscussRequest;
import com.rallara.protocal.parse.raiders.strategy.RaidersAddDiscussRequest;
import com.rallara.protocal.parse.raiders.strategy.RaidersAddDiscussResponse;
import com.rallara.protocal.parse.raiders.strategy.RaidersDetailRequest;
import com.rallara.protocal.parse.raiders.strategy.RaidersDetailResponse;
import com.rallara.protocal.parse.raiders.strategy.RaidersDiscussListRequest;
import com.rallara.protocal.parse.raiders.strategy.RaidersDiscussListResponse;
import com.rallara.protocal.parse.raiders.strategy.RaidersResourceRequest;
import com.rallara.protocal.parse.raiders.strategy.RaidersResourceResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * 攻略请求类。
 */
public class RaidersPrompt {

	/**
	 * 攻略资源识别
	 */
	public static void requestRaidersResource(Context context,NetDataCallBack callBack) {
		// The engine keeps the callback and hands the parsed result to it.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		// The request and the response are built on this same DataCollection instance.
		DataCollection mDataCollection = new DataCollection(context);
		RaidersResourceRequest request = new RaidersResourceRequest(mDataCollection);
		// The strategy calls use getMTUrl(). The gift calls further down use getSyjhUrl() or
		// getQhqUrl().
		request.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(request);
		
		RaidersResourceResponse response = new RaidersResourceResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			// A failure here is not passed to the caller. It is only printed in the catch block
			// below.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 攻略详情。
	 */
	public static void requestRaidersDetail(Context context,NetDataCallBack callBack,String itemId) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		RaidersDetailRequest request = new RaidersDetailRequest(mDataCollection);
		// The caller's item id is copied into the request as it is, with no check for null or
		// empty.
		request.itemId = itemId;
		request.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(request);
		
		RaidersDetailResponse response = new RaidersDetailResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 攻略评论添加。
	 */
	public static void requestRaidersDiscussAdd(Context context,NetDataCallBack callBack,DiscussRequest discussRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		RaidersAddDiscussRequest request = new RaidersAddDiscussRequest(mDataCollection);
		// The caller builds the comment content and passes it in whole as a DiscussRequest.
		request.dicuss = discussRequest;
		request.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(request);
		
		RaidersAddDiscussResponse response = new RaidersAddDiscussResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 攻略评论列表。
	 */
	public static void requestRaidersDiscussList(Context context,NetDataCallBack callBack,String itemId,int page) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		RaidersDiscussListRequest request = new RaidersDiscussListRequest(mDataCollection);
		request.itemId = itemId;
		// The request stores the page number as text. For example, page 3 becomes "3".
		request.pageNo = String.valueOf(page);
		request.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(request);
		
		RaidersDiscussListResponse response = new RaidersDiscussListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 领取礼包。
	 */
	public static void requestGiftNumber(Context context,NetDataCallBack callBack,String aid) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		GrabActionRequest request = new GrabActionRequest(mDataCollection);
		request.aid = aid;
		// Only this call goes to the getSyjhUrl() endpoint.
		request.setmUrl(UrlDef.getSyjhUrl());
		mDataEngine.setmRequest(request);
		
		GrabActionResponse response = new GrabActionResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 礼包列表get。
	 */
	public static void requestGiftList(Context context,NetDataCallBack callBack) {
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		GiftListRequest request = new GiftListRequest(mDataCollection);
		// The item id is a fixed literal, so this call always asks for the same list no matter who
		// calls it.
		request.itemid = "dosyhx";
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);
		
		GiftListResponse response = new GiftListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 礼包详情get。
	 */
	public static void requestGiftDetail(String mId,Context context,NetDataCallBack callBack) {
		// Unlike the other methods, this one takes the id first and the Context and callback after
		// it.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		
		DataCollection mDataCollection = new DataCollection(context);
		GrabDetailRequest request = new GrabDetailRequest(mDataCollection);
		// The caller's mId goes into the request's qid field.
		request.qid = mId;
		request.setmUrl(UrlDef.getQhqUrl());
		mDataEngine.setmRequest(request);
		
		GrabDetailResponse response = new GrabDetailResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
