/*
 * Empty subclass; the list in the reply is never read, only the shared parts.
 */
package com.rallara.protocal.parse.raiders.feedback;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 反馈列表的应答，未读取具体数据。
 */
public class FeedbackListResponse extends EmptyDataResponse {

	public FeedbackListResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
