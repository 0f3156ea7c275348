/*
 * Wraps the reply to forum/replay. fetchData is empty, so this class adds nothing beyond
 * FlResponseBase.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 论坛添加回复的响应
 *
 */
public class ForumAddReplyResponse extends FlResponseBase {

	public ForumAddReplyResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		
	}
}
