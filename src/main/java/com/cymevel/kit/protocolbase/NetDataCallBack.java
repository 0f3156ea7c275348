package com.cymevel.kit.protocolbase;

/**
 * 协议结果回调，在后台线程中调用
 */
public interface NetDataCallBack {

	/** 成功（结果码为0） */
	void onResult(ResponseData aData);

	/** 网络交互或解码失败 */
	void onError(ResponseErrorInfo aErrorInfo);

	/** 服务器拒绝（结果码不为0），提示在aData.tips */
	void onProtocolError(ResponseData aData);

}
