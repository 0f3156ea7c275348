package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 攻略评论添加的应答，结果只看result。
 */
public class RaidersAddDiscussResponse extends FlResponseBase {

	public RaidersAddDiscussResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
