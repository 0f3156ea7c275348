package com.rallara.protocal.parse.raiders.user;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 修改个人信息的应答，结果只看result。
 */
public class MemberModifyInfoResponse extends FlResponseBase {

	public MemberModifyInfoResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
