/*
 * Fetches the current cover from the server and hands it to CoverControl for storage.
 * requestCoverGet builds a cover request and a cover response that share one DataCollection, then
 * starts the engine. onResult wraps the response's cover in a message, so saveCover runs on the
 * handler's thread. Errors and refusals do nothing, so the cover stored earlier, with its time
 * window, stays in effect.
 */
package com.rallara.game.raiders.start.cover;

import android.base.core.parse.CoverGetRequest;
import android.base.core.parse.CoverGetResponse;
import android.base.core.response.Cover;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

/**
 * 功能：请求并保存启动封面.
 * 
 */
public class CoverPrompt implements NetDataCallBack {

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the CoverPrompt; HomeActivity creates it on the main thread in loadData.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:
                    CoverControl.saveCover((Cover) msg.obj);
                    break;
            }
        }

    };

    /**
     * 请求Cover封面（圈定时间区间）
     */
    public void requestCoverGet(Context context) {
        // 创建协议引擎
        NetDataEngine mDataEngine = new NetDataEngine(this, context);
        DataCollection mDataCollection = new DataCollection(context);
        // 获取请求
        CoverGetRequest request = new CoverGetRequest(mDataCollection);
        // 设置请求地址
        request.setmUrl(UrlDef.getRallaraUrl());
        // 给协议设置请求
        mDataEngine.setmRequest(request);
        // 创建应答
        CoverGetResponse response = new CoverGetResponse(mDataCollection);
        // 给协议设置应答
        mDataEngine.setmResponse(response);
        try {
            // The result comes back through onResult. An encoding failure is only printed.
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        // Responses of any other type are ignored.
        if (aData instanceof CoverGetResponse) {
            CoverGetResponse result = (CoverGetResponse) aData;
            // 获取到时间封面
            Message msg = mHandler.obtainMessage();
            msg.what = HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA;
            msg.obj = result.cover;
            // Posting the cover, instead of calling saveCover directly, moves the preference
            // writes onto the handler's looper thread.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Left empty, like onError: a refused or failed cover request leaves the stored cover and its
     * window unchanged.
     */
    @Override
    public void onProtocolError(ResponseData aData) {
    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {

    }

}
