/*
 * Notice reply with no fields of its own; the notices themselves are not parsed.
 */
package com.rallara.protocal.parse.raiders.message;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 公告信息的应答，未读取具体数据。
 */
public class MessageNewsResponse extends EmptyDataResponse {

	public MessageNewsResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
