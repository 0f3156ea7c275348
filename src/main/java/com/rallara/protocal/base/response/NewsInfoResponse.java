/*
 * Parses a news-detail reply into two holders, one for the article and one for its game download.
 * fetchData checks for each top-level key and fills that holder by reading string fields one by
 * one. A holder whose key is absent keeps its default values.
 */
package com.rallara.protocal.base.response;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.flqhq.response.NewsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoResponse extends FlResponseBase {
	/**
	 * Created in the constructor, so callers get an empty NewsInfo rather than null when
	 * "newsinfo" is absent.
	 */
	public NewsInfo newsInfo = null;
	public DownloadInfo downloadInfo = null;

	public NewsInfoResponse(DataCollection iDataSource) {
		super(iDataSource);
		newsInfo = new NewsInfo();
		downloadInfo = new DownloadInfo();
	}

	@Override
	protected void fetchData() {
		try {
			// Both fetches share one try block. If "newsinfo" lacks, say, "source", then content
			// and newsimage are already set, source, time and title keep their defaults, and
			// downloadInfo is never parsed.
			if (iRootJsonNode.has("newsinfo")) {
				fetchNewsInfo();
			}
			if (iRootJsonNode.has("downloadInfo")) {
				fetchDownloadInfo();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchNewsInfo() throws JSONException {
		JSONObject itemJSON = iRootJsonNode.getJSONObject("newsinfo");
		newsInfo.content = itemJSON.getString("content");
		newsInfo.newsimage = itemJSON.getString("newsimage");
		newsInfo.source = itemJSON.getString("source");
		newsInfo.time = itemJSON.getString("time");
		newsInfo.title = itemJSON.getString("title");
	}

	/**
	 * Every field is read with getString, so one missing key throws and leaves the remaining
	 * fields at their defaults; size stays "0".
	 */
	private void fetchDownloadInfo() throws JSONException {
		JSONObject itemJSON = iRootJsonNode.getJSONObject("downloadInfo");
		downloadInfo.itemId = itemJSON.getString("itemId");
		downloadInfo.size = itemJSON.getString("size");
		downloadInfo.packageName = itemJSON.getString("packageName");
		downloadInfo.version = itemJSON.getString("version");
		downloadInfo.downUrl = itemJSON.getString("downUrl");
		downloadInfo.name = itemJSON.getString("name");
		downloadInfo.isDownLoad = itemJSON.getString("isDownLoad");
		downloadInfo.controldownload = itemJSON.getString("controldownload");
		downloadInfo.icon = itemJSON.getString("icon");
	}

}
