/*
 * Adds nothing to EmptyDataResponse; the resource data in the reply is left unread.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 攻略资源的应答，未读取具体数据。
 */
public class RaidersResourceResponse extends EmptyDataResponse {

	public RaidersResourceResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
