/*
 * Turns the decoded response of the index article command into two lists, advertisements and
 * articles. The inherited parse reads the common header parts first and then calls fetchData.
 * fetchData fills advs and articles from the root JSON node, but only when those arrays are
 * present. Both lists exist from construction on, so a missing array leaves its list empty rather
 * than null, and entries keep their array order.
 */
package com.rallara.protocal.indexArticle;

import android.base.core.forum.response.Adv;
import android.base.core.forum.response.Article;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexArticleResponse extends FlResponseBase {

	public ArrayList<Article> articles = null;
	public ArrayList<Adv> advs = new ArrayList<Adv>();

	public IndexArticleResponse(DataCollection dataCollection) {
		super(dataCollection);
		articles = new ArrayList<Article>();
	}

	@Override
	protected void fetchData() {
		// A single JSONException stops the rest. A bad advert entry ends parsing before any
		// article is read, and the entries already added stay in their lists.
		try {
			if (iRootJsonNode.has("advs")) {
				fetchAdvs();
			}
			if (iRootJsonNode.has("articles")) {
				fetchArticles();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchAdvs() throws JSONException {
		JSONArray jsonArray = iRootJsonNode.getJSONArray("advs");
		final int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Adv adv = fetchAdv(jsonObject);
			advs.add(adv);
		}
	}

	/**
	 * All ten keys are required. getString throws JSONException when any of them is missing, and
	 * that aborts the whole of fetchData.
	 */
	private Adv fetchAdv(JSONObject jsonObject) throws JSONException {
		Adv adv = new Adv();
		adv.adv_a_id = jsonObject.getString("adv_a_id");
		adv.adv_date = jsonObject.getString("adv_date");
		adv.adv_height = jsonObject.getString("adv_height");
		adv.adv_id = jsonObject.getString("adv_id");
		adv.adv_imageUrl = jsonObject.getString("adv_imageUrl");
		adv.adv_itemId = jsonObject.getString("adv_itemId");
		adv.adv_sort = jsonObject.getString("adv_sort");
		adv.adv_title = jsonObject.getString("adv_title");
		adv.adv_type = jsonObject.getString("adv_type");
		adv.adv_width = jsonObject.getString("adv_width");
		return adv;
	}

	private void fetchArticles() throws JSONException {
		JSONArray jsonArray = iRootJsonNode.getJSONArray("articles");
		final int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			// ParserUtils.fetchArticle maps each article's fields, so the per-article rules live
			// there.
			Article article = ParserUtils.fetchArticle(jsonObject);
			articles.add(article);
		}
	}

}
