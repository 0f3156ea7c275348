/*
 * Adds nothing; success is judged only from the shared result of EmptyDataResponse.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 攻略评论添加的应答，结果只看result。
 */
public class RaidersAddDiscussResponse extends EmptyDataResponse {

	public RaidersAddDiscussResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
