/*
 * Adds nothing to EmptyDataResponse, so callers get only the common parts of the reply.
 */
package com.rallara.protocal.parse.raiders.message;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 消息中心的应答，未读取具体数据。
 */
public class MessageCenterResponse extends EmptyDataResponse {

	public MessageCenterResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
