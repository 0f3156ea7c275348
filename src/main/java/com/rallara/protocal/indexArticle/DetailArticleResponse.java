/*
 * Parses the article detail reply into an Article through ParserUtils.fetchArticle2. The article
 * field starts as a new Article and is replaced only when the root has an article key that parses
 * without throwing.
 */
package com.rallara.protocal.indexArticle;

import android.base.core.forum.response.Article;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailArticleResponse extends FlResponseBase {

	public DetailArticleResponse(DataCollection dataSource) {
		super(dataSource);
	}

	public Article article = new Article();// 文章详情

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("article")) {
				fetchArticle();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchArticle() throws JSONException {
		JSONObject artNode = iRootJsonNode.getJSONObject("article");
		// The assignment happens only after fetchArticle2 returns, so if parsing throws, the
		// previous Article stays in place.
		article = ParserUtils.fetchArticle2(artNode);
	}

}
