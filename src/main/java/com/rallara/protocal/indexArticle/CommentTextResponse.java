/*
 * Reply type for posting a text comment. fetchData is empty, so this class adds nothing beyond
 * what it inherits from FlResponseBase.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

public class CommentTextResponse extends FlResponseBase {

	public CommentTextResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
	}

}
