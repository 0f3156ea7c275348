/*
 * Builds and sends forum network calls: each static method pairs a request object with its
 * matching response parser, both built on one fresh DataCollection made from the Context, and
 * hands them to a new NetDataEngine that carries the caller's NetDataCallBack. Every method points
 * its request at UrlDef.getForumUrl(), so what differs between methods is the request and response
 * types and the fields copied onto the request. Nothing is kept between calls; each call owns its
 * own engine, collection, request and response. An UnsupportedEncodingException from connection()
 * is only printed, so the method returns normally and this code passes nothing about it to the
 * callback.
 */
package android.base.core.forum;

import android.base.core.forum.add.ForumAddReplyRequest;
import android.base.core.forum.add.ForumAddReplyResponse;
import android.base.core.forum.add.ForumAddTopicRequest;
import android.base.core.forum.add.ForumAddTopicResponse;
import android.base.core.forum.add.ForumReplyRequest;
import android.base.core.forum.add.ForumReplyResponse;
import android.base.core.forum.detail.ForumDetailTopicRequest;
import android.base.core.forum.detail.ForumDetailTopicResponse;
import android.base.core.forum.index.ForumIndexRequest;
import android.base.core.forum.index.ForumIndexResponse;
import android.base.core.forum.list.ForumListRequest;
import android.base.core.forum.list.ForumListResponse;
import android.base.core.forum.list.ForumPostListRequest;
import android.base.core.forum.list.ForumPostListResponse;
import android.base.core.forum.request.Posts;
import android.base.core.forum.userinfo.UserForumRequest;
import android.base.core.forum.userinfo.UserForumResponse;
import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/** 论坛请求类*/
public class ForumPrompt {

	/** 论坛首页列表*/
	public static void requestForumIndexList(Context context,NetDataCallBack callBack){
		// The caller's callback is given to the engine; the request and response receive only the
		// DataCollection built next.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		// Request and response are both built from this same DataCollection instance.
		DataCollection mDataCollection = new DataCollection(context);
		
		ForumIndexRequest request = new ForumIndexRequest(mDataCollection);
		// The URL is set before the request is attached; every forum call uses this one address,
		// and the request type and its fields are what differ.
		request.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(request);
		ForumIndexResponse response = new ForumIndexResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			// connection() is reached only after both setmRequest and setmResponse, so the engine
			// has both ends when it starts.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// The failure is only logged; the method has no return value or thrown error through
			// which a caller could see it.
			e.printStackTrace();
		}		
	}
	
	/** 论坛列表接口*/
	public static void requestForumList(Context context,NetDataCallBack callBack,String fid,int page){
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		ForumListRequest request = new ForumListRequest(mDataCollection);
		// The int page is sent as text, e.g. page 3 becomes "3"; fid is copied as given.
		request.page = String.valueOf(page);
		request.fid = fid;
		request.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(request);
		ForumListResponse response = new ForumListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	/** 论坛帖子详情*/
	public static void requestForumDetail(Context context,NetDataCallBack callBack,String fid,String tid,int page){
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		ForumDetailTopicRequest request = new ForumDetailTopicRequest(mDataCollection);
		// fid and tid are copied as given next to the page string, e.g. page 2 becomes "2".
		request.page = String.valueOf(page);
		request.fid = fid;
		request.tid = tid;
		request.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(request);
		ForumDetailTopicResponse response = new ForumDetailTopicResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Unlike the list and detail calls, this request takes a topicId and stores the page in pageNo
	 * rather than page, e.g. page 1 becomes pageNo "1".
	 */
	public static void requestFourmPostList(Context context,NetDataCallBack callBack,String topicId,int page){
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		ForumPostListRequest request = new ForumPostListRequest(mDataCollection);
		request.topicId = topicId;
		request.pageNo = String.valueOf(page);
		request.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(request);
		ForumPostListResponse response = new ForumPostListResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	/** 首页回复*/
	public static void requestFourmReply(Context context,NetDataCallBack callBack,Posts posts){
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		ForumReplyRequest request = new ForumReplyRequest(mDataCollection);
		// The caller's Posts object is stored by reference, not copied.
		request.posts = posts;
		request.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(request);
		ForumReplyResponse response = new ForumReplyResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	/** 详情回复*/
	public static void requestForumAddReply(Context context,NetDataCallBack callBack,Posts posts){
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		// Built the same way as requestFourmReply, with only the request and response types
		// changed to the AddReply pair.
		ForumAddReplyRequest request = new ForumAddReplyRequest(mDataCollection);
		request.posts = posts;
		request.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(request);
		ForumAddReplyResponse response = new ForumAddReplyResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Sends a Posts object through the AddTopic request and response pair, built the same way as
	 * the two reply calls.
	 */
	public static void requestForumAddTopic(Context context,NetDataCallBack callBack,Posts posts){
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		ForumAddTopicRequest request = new ForumAddTopicRequest(mDataCollection);
		request.posts = posts;
		request.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(request);
		ForumAddTopicResponse response = new ForumAddTopicResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	/** 获取论坛用户信息*/
	public static void requestUserForumInfo(Context context,NetDataCallBack callBack,String uuid){
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		
		UserForumRequest userForumRequest = new UserForumRequest(mDataCollection);
		UserForumRequest.uuid = uuid;
		userForumRequest.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(userForumRequest);
		UserForumResponse userForumResponse = new UserForumResponse(mDataCollection);
		mDataEngine.setmResponse(userForumResponse);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
}
