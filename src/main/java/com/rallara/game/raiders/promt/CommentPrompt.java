/*
 * Static helpers that start three comment network calls, all sent to UrlDef.getFunLifeUrl():
 * posting a text comment, fetching text comments, and fetching attitude counts for an article.
 * Each call builds a fresh NetDataEngine around the caller's callback and one DataCollection
 * shared by its request and response. The caller's data is copied onto the request, the request
 * and then the response are registered on the engine, and connection() is called. Results return
 * only through the callback.
 */
package com.rallara.game.raiders.promt;

import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.indexArticle.CommentGetAttitudeRequest;
import com.rallara.protocal.indexArticle.CommentGetAttitudeResponse;
import com.rallara.protocal.indexArticle.CommentGetTextRequest;
import com.rallara.protocal.indexArticle.CommentGetTextResponse;
import com.rallara.protocal.indexArticle.CommentTextRequest;
import com.rallara.protocal.indexArticle.CommentTextResponse;
import com.rallara.protocal.indexArticle.TextComment;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

public class CommentPrompt {
	
	/**
	 * Posts the given TextComment; the same TextComment type also serves as the query input for
	 * requestCommentGetText, so which of its fields matter depends on the request class it is put
	 * on.
	 */
	public static void requestCommentText(Context context, NetDataCallBack netDataCallBack, 
			TextComment text) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		CommentTextRequest mRequest = new CommentTextRequest(mDataCollection);
		mRequest.textComment = text;
		mRequest.setmUrl(UrlDef.getFunLifeUrl());
		mDataEngine.setmRequest(mRequest);

		CommentTextResponse mResponse = new CommentTextResponse(
				mDataCollection);
		mDataEngine.setmResponse(mResponse);
		// An UnsupportedEncodingException from connection() is printed and swallowed; the method
		// returns normally either way.
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches text comments using the given TextComment as the query, and parses the reply with
	 * CommentGetTextResponse.
	 */
	public static void requestCommentGetText(Context context, NetDataCallBack netDataCallBack, TextComment textComment) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		CommentGetTextRequest mRequest = new CommentGetTextRequest(mDataCollection);
		mRequest.textComment = textComment;
		mRequest.setmUrl(UrlDef.getFunLifeUrl());
		mDataEngine.setmRequest(mRequest);

		CommentGetTextResponse mResponse = new CommentGetTextResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取支持，反对数量
	 * @param context
	 * @param netDataCallBack
	 * @param articleId
	 */
	public static void requestCommentGetAttitude(Context context, NetDataCallBack netDataCallBack, String articleId) {
		NetDataEngine mDataEngine = new NetDataEngine(netDataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		CommentGetAttitudeRequest mRequest = new CommentGetAttitudeRequest(mDataCollection);
		// The article id is passed through as given; no null or empty check is made before
		// sending.
		mRequest.article_id = articleId;
		mRequest.setmUrl(UrlDef.getFunLifeUrl());
		mDataEngine.setmRequest(mRequest);

		CommentGetAttitudeResponse mResponse = new CommentGetAttitudeResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
