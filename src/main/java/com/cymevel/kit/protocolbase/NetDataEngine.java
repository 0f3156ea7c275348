/*
 * Runs one protocol exchange on the shared thread pool. It posts the request's encoded body to its
 * server URL, decodes and parses the reply through the response object, then makes exactly one
 * callback. setmRequest and setmResponse must both be called before connection, since run reads
 * both without checks.
 */
package com.cymevel.kit.protocolbase;

import android.content.Context;

import com.cymevel.kit.net.testhttp.HttpResult;
import com.cymevel.kit.net.testhttp.HttpUtils;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.UnsupportedEncodingException;

/**
 * 协议引擎：在后台线程中把请求POST到请求地址，解码并解析应答，再通过回调返回结果
 */
public class NetDataEngine implements Runnable {

	private NetDataCallBack	mCallBack;
	private RequestData		mRequest;
	private ResponseData	mResponse;

	public NetDataEngine(NetDataCallBack aCallBack, Context aContext) {
		this.mCallBack = aCallBack;
	}

	public void setmRequest(RequestData aRequest) {
		this.mRequest = aRequest;
	}

	public void setmResponse(ResponseData aResponse) {
		this.mResponse = aResponse;
	}

	/**
	 * 异步发送请求，结果在后台线程中回调
	 */
	public void connection() throws UnsupportedEncodingException {
		ThreadPoolUtil.getInstance().execute(this);
	}

	@Override
	public void run() {
		byte[] reply = null;
		try {
			HttpResult result = HttpUtils.post(mRequest.getServerUrl(), 0, mRequest.encode(), null);
			// 非200（含304）的应答没有数据
			if (result != null) {
				reply = result.getResultBytes();
			}
		} catch (RuntimeException e) {
			// Only exceptions from encoding and posting reach this handler, and they report the
			// network-failure message.
			e.printStackTrace();
			mCallBack.onError(new ResponseErrorInfo(mRequest.mAction, "网络连接失败，请稍后重试"));
			return;
		}
		byte[] data = reply == null ? null : mResponse.decode(reply);
		if (data != null) {
			mResponse.parse(data);
		}
		// No reply, a failed decode, or a reply that never produced JSON all report the
		// server-data error. Only parsed replies reach the result-code check.
		if (data == null || !mResponse.mJsonParsed) {
			mCallBack.onError(new ResponseErrorInfo(mRequest.mAction, "服务器数据错误，请稍后重试"));
		} else if (mResponse.code != 0) {
			mCallBack.onProtocolError(mResponse);
		} else {
			mCallBack.onResult(mResponse);
		}
	}

}
