package com.rallara.protocal.parse.raiders.message;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 公告信息的应答，未读取具体数据。
 */
public class MessageNewsResponse extends FlResponseBase {

	public MessageNewsResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
