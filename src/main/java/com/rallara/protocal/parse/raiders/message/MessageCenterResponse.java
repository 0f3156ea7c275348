package com.rallara.protocal.parse.raiders.message;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 消息中心的应答，未读取具体数据。
 */
public class MessageCenterResponse extends FlResponseBase {

	public MessageCenterResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
