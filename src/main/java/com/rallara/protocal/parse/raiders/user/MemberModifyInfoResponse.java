/*
 * Profile-update reply with no fields of its own; callers look only at the common result.
 */
package com.rallara.protocal.parse.raiders.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 修改个人信息的应答，结果只看result。
 */
public class MemberModifyInfoResponse extends EmptyDataResponse {

	public MemberModifyInfoResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
