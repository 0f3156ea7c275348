package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 攻略详情的应答，未读取具体数据。
 */
public class RaidersDetailResponse extends FlResponseBase {

	public RaidersDetailResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
