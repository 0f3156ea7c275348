package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 攻略评论列表的应答，未读取具体数据。
 */
public class RaidersDiscussListResponse extends FlResponseBase {

	public RaidersDiscussListResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
