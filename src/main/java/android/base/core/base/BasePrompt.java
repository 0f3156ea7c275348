/*
 * Sends one-off requests to the URL from UrlDef for user activation, the cover image, version
 * update and the begin, end and cancel points of a download. Every method runs the same sequence.
 * It builds a NetDataEngine around the callback and context and a DataCollection from the context.
 * It then creates the request and response for that operation around that one DataCollection, sets
 * the request URL, attaches both to the engine and calls connection(). No state is kept between
 * calls.
 */
package android.base.core.base;

import android.base.core.base.request.BaseRequest;
import android.base.core.parse.CoverGetRequest;
import android.base.core.parse.CoverGetResponse;
import android.base.core.parse.DownBeginRequest;
import android.base.core.parse.DownCancelRequest;
import android.base.core.parse.DownEndRequest;
import android.base.core.parse.DownResponse;
import android.base.core.parse.UserActiveRequest;
import android.base.core.parse.UserActiveResponse;
import android.base.core.parse.VersionUpdateRequest;
import android.base.core.parse.VersionUpdateResponse;
import android.content.Context;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;

import java.io.UnsupportedEncodingException;

/**
 * 整个应用程序的一些安全认证、版本提示等功能
 * 
 * 
 */
public class BasePrompt {

	/**
	 * 用户激活信息
	 * @param context
	 * @param dataCallBack
	 */
	public static void requestUserActive(Context context,
			NetDataCallBack dataCallBack) {
		// Each call gets its own engine, so the callback passed here is tied to this one request
		// and no engine is reused across methods.
		NetDataEngine mDataEngine = new NetDataEngine(dataCallBack, context);
		// The same DataCollection instance is handed to both the request and its response, so the
		// pair work from one set of collected data.
		DataCollection mDataCollection = new DataCollection(context);
		// 用户信息相关
		UserActiveRequest baseRequest = new UserActiveRequest(mDataCollection);
		// Every method in this class targets this same URL; only the request and response types
		// tell the operations apart.
		baseRequest.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(baseRequest);
		
		UserActiveResponse baseResponse = new UserActiveResponse(
				mDataCollection);
		mDataEngine.setmResponse(baseResponse);
		
		try {
			// Called last, after both the request and the response have been attached to the
			// engine.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// The encoding exception is only printed; the method returns normally and the caller
			// sees no exception.
			e.printStackTrace();
		}
	}

	/**
	 * 获取封面大图下载
	 * 
	 * @param context
	 * @param callback
	 */
	public static void requestCoverGet(Context context,
			NetDataCallBack callback) {
		NetDataEngine mDataEngine = new NetDataEngine(callback, context);
		DataCollection mDataCollection = new DataCollection(context);
		CoverGetRequest baseRequest = new CoverGetRequest(mDataCollection);
		baseRequest.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(baseRequest);
		
		CoverGetResponse baseResponse = new CoverGetResponse(mDataCollection);
		mDataEngine.setmResponse(baseResponse);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 版本升级
	 * 
	 * @param dataCallBack
	 */
	public static void requestVersionUpdate(Context context,
			NetDataCallBack dataCallBack) {
		NetDataEngine mDataEngine = new NetDataEngine(dataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		VersionUpdateRequest baseRequest = new VersionUpdateRequest(
				mDataCollection);
		baseRequest.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(baseRequest);
		VersionUpdateResponse baseResponse = new VersionUpdateResponse(
				mDataCollection);
		mDataEngine.setmResponse(baseResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载开始
	 * 
	 * @param dataCallBack
	 * @param baseRequest (downloadUrl下载路径、columnId版例ID)
	 */
	public static void requestDownloadBegin(Context context,
			NetDataCallBack dataCallBack, BaseRequest baseRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(dataCallBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		DownBeginRequest request = new DownBeginRequest(mDataCollection);
		// Only downloadUrl and columnId are copied from the caller's BaseRequest; its sort field
		// is not copied. A null baseRequest throws NullPointerException here, before any request
		// is sent.
		request.downloadUrl = baseRequest.downloadUrl;
		request.columnId = baseRequest.columnId;
		request.setmUrl(UrlDef.getRallaraUrl());

		mDataEngine.setmRequest(request);

		// Begin, end and cancel all pair their request with the same DownResponse type.
		DownResponse baseResponse = new DownResponse(mDataCollection);
		mDataEngine.setmResponse(baseResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载完最后进度100%
	 * 
	 * @param context
	 * @param callback
	 */
	public static void requestDownloadEnd(Context context,
			NetDataCallBack callback, BaseRequest baseRequest) {
		NetDataEngine mDataEngine = new NetDataEngine(callback, context);
		DataCollection mDataCollection = new DataCollection(context);
		DownEndRequest request = new DownEndRequest(mDataCollection);
		request.downloadUrl = baseRequest.downloadUrl;
		request.columnId = baseRequest.columnId;
		request.setmUrl(UrlDef.getRallaraUrl());
		
		mDataEngine.setmRequest(request);
		
		DownResponse baseResponse = new DownResponse(mDataCollection);
		mDataEngine.setmResponse(baseResponse);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刊中途下载取消
	 * 
	 * @param context
	 * @param baseRequest (downloadUrl下载路径、columnId版例ID)
	 */
	public static void requestDownCancel(Context context,
			BaseRequest baseRequest) {
		// The context itself is cast to NetDataCallBack, so the caller must pass a context that
		// implements that interface. Any other context throws ClassCastException before any
		// request is built.
		NetDataEngine mDataEngine = new NetDataEngine((NetDataCallBack)context, context);
		DataCollection mDataCollection = new DataCollection(context);
		DownCancelRequest request = new DownCancelRequest(mDataCollection);
		request.downloadUrl = baseRequest.downloadUrl;
		request.columnId = baseRequest.columnId;
		request.setmUrl(UrlDef.getRallaraUrl());
		
		mDataEngine.setmRequest(request);
		
		DownResponse baseResponse = new DownResponse(mDataCollection);
		mDataEngine.setmResponse(baseResponse);
		
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
