/*
 * Wraps the reply to forum/post. fetchData is empty, so this class adds nothing beyond
 * FlResponseBase.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

/**
 * 论坛添加话题的响应
 *
 */
public class ForumAddTopicResponse extends FlResponseBase {

	public ForumAddTopicResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		
	}
}
