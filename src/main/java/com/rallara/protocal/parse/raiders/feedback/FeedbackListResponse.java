package com.rallara.protocal.parse.raiders.feedback;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 反馈列表的应答，未读取具体数据。
 */
public class FeedbackListResponse extends FlResponseBase {

	public FeedbackListResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
