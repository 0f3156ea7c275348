/*
 * Detail reply that adds no fields, so the strategy body is never read here.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 攻略详情的应答，未读取具体数据。
 */
public class RaidersDetailResponse extends EmptyDataResponse {

	public RaidersDetailResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
