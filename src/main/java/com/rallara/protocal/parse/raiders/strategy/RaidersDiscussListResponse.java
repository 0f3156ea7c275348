/*
 * No fields of its own; the comment list in the reply is not parsed, only the common parts.
 */
package com.rallara.protocal.parse.raiders.strategy;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 攻略评论列表的应答，未读取具体数据。
 */
public class RaidersDiscussListResponse extends EmptyDataResponse {

	public RaidersDiscussListResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
