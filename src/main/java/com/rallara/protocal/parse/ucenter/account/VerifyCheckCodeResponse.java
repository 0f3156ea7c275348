/*
 * Reply to a check-code verification; it adds no fields to EmptyDataResponse.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 校验验证码的应答，结果只看result。
 */
public class VerifyCheckCodeResponse extends EmptyDataResponse {

	public VerifyCheckCodeResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
