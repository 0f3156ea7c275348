/*
 * Singleton that sends a check-exist request to the URL from UrlDef.getRallaraUrl(), registering
 * itself as the result callback. Each call builds a fresh NetDataEngine whose request and response
 * share one DataCollection, so nothing carries over between calls.
 */
package com.rallara.game.receiver;

import android.content.Context;

import com.rallara.protocal.base.request.CheckExistRequest;
import com.rallara.protocal.base.response.CheckExistResponse;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;

public class NoticePrompt implements NetDataCallBack {

    private static NoticePrompt instance = null;

    private NoticePrompt() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static NoticePrompt getInstance() {
        if (instance == null) {
            instance = new NoticePrompt();
        }
        return instance;
    }

    public void requestCheckExist(Context context) {
        // Passing this makes the singleton the receiver of every engine's onResult,
        // onProtocolError and onError calls.
        NetDataEngine mDataEngine = new NetDataEngine(this, context);
        DataCollection mDataCollection = new DataCollection(context);
        CheckExistRequest request = new CheckExistRequest(mDataCollection);
        request.setmUrl(UrlDef.getRallaraUrl());
        // Request and response are both attached before connection() is called.
        mDataEngine.setmRequest(request);
        CheckExistResponse response = new CheckExistResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {

    }

    @Override
    public void onProtocolError(ResponseData aData) {

    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
    	
    }

}
