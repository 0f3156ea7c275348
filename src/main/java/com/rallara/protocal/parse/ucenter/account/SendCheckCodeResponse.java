/*
 * Reply to a check-code send; it adds no fields to EmptyDataResponse.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 发送验证码的应答，结果只看result。
 */
public class SendCheckCodeResponse extends EmptyDataResponse {

	public SendCheckCodeResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
