/*
 * Static helpers that start four calls against UrlDef.getMTUrl(): the message center, a paged news
 * list, the feedback list, and adding feedback. Each builds a new NetDataEngine around the
 * caller's callback and one DataCollection passed to both the request and the response
 * constructors. It then registers the request followed by the response and calls connection().
 * Nothing is kept between calls, and results arrive only through the callback.
 */
package com.rallara.game.raiders.promt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.fldownload.FeedbackRequest;
import com.rallara.protocal.parse.raiders.feedback.FeedbackAddRequest;
import com.rallara.protocal.parse.raiders.feedback.FeedbackAddResponse;
import com.rallara.protocal.parse.raiders.feedback.FeedbackListRequest;
import com.rallara.protocal.parse.raiders.feedback.FeedbackListResponse;
import com.rallara.protocal.parse.raiders.message.MessageCenterRequest;
import com.rallara.protocal.parse.raiders.message.MessageCenterResponse;
import com.rallara.protocal.parse.raiders.message.MessageNewsRequest;
import com.rallara.protocal.parse.raiders.message.MessageNewsResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

public class MessagePrompt {
	
	/**
	 * Sends no caller data; the request carries only what MessageCenterRequest and the
	 * context-built DataCollection supply.
	 */
	public static void requestMessageCenter(Context context, NetDataCallBack netDataCallBack) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		MessageCenterRequest mRequest = new MessageCenterRequest(mDataCollection);
		mRequest.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(mRequest);

		MessageCenterResponse mResponse = new MessageCenterResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Converts the page number to text for the request, so page 2 is sent as "2". No range check
	 * is made, so zero or negative values are sent as they are.
	 */
	public static void requestNewsList(Context context, NetDataCallBack netDataCallBack, int page) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		MessageNewsRequest mRequest = new MessageNewsRequest(mDataCollection);
		mRequest.pageNo = String.valueOf(page);
		mRequest.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(mRequest);

		MessageNewsResponse mResponse = new MessageNewsResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like requestMessageCenter, this takes no payload and relies on the request class and
	 * DataCollection for any user identification.
	 */
	public static void requestFeedbackList(Context context, NetDataCallBack netDataCallBack) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		FeedbackListRequest mRequest = new FeedbackListRequest(mDataCollection);
		mRequest.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(mRequest);

		FeedbackListResponse mResponse = new FeedbackListResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The FeedbackRequest passed in is placed directly on FeedbackAddRequest.request; it comes
	 * from a different package than the other feedback classes here.
	 */
	public static void requestFeedbackAdd(Context context, NetDataCallBack netDataCallBack,FeedbackRequest feedbackRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);

		FeedbackAddRequest mRequest = new FeedbackAddRequest(mDataCollection);
		mRequest.request =feedbackRequest;
		mRequest.setmUrl(UrlDef.getMTUrl());
		mDataEngine.setmRequest(mRequest);

		FeedbackAddResponse mResponse = new FeedbackAddResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);

		// An UnsupportedEncodingException from connection() is printed and swallowed; the method
		// returns normally.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
