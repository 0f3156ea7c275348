/*
 * No fields of its own; the returned records are not parsed, only the shared result.
 */
package com.rallara.protocal.parse.ucenter.account;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 账号记录的应答，未读取具体数据。
 */
public class AccountRecordResponse extends EmptyDataResponse {

	public AccountRecordResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
