/*
 * Feedback-add reply that adds nothing to EmptyDataResponse; callers check only the shared result.
 */
package com.rallara.protocal.parse.raiders.feedback;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 添加反馈的应答，结果只看result。
 */
public class FeedbackAddResponse extends EmptyDataResponse {

	public FeedbackAddResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
