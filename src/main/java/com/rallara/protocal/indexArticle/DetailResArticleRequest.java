/*
 * Builds the request for an article's details, using the action detail/resArticle. The body uses
 * the same head, client, mobile, service and properties layout as the comment requests, with a
 * commandInfo made of a fixed a_type and the caller's articleId. getDataBytes returns the UTF-8
 * JSON bytes, or null when JSON building or encoding fails.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResArticleRequest extends FlRequestBase {
	
	/**
	 * This defaults to "", so an unset id is still sent as an empty article_id key rather than
	 * being dropped, as a null would be.
	 */
	public String articleId = "";
	
	public DetailResArticleRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "detail/resArticle";
	}
	
	@Override
	public byte[] getDataBytes() {
		byte[] result = null;
		if (mAction == null) {
			return null;
		}
		try {
			JSONObject rootNode = new JSONObject();
			rootNode = getHead(rootNode);
			rootNode.put("clientInfo", getClientJson());
			rootNode.put("mobileInfo", getMobileJson());
			rootNode.put("serviceInfo", getServiceJson());
			rootNode.put("properties", getPropertiesJson());
			JSONObject commandInfo = getCommandInfo();
			if (commandInfo != null) {
				rootNode.put("commandInfo", commandInfo);
			}
			result = rootNode.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	protected final JSONObject getClientJson() throws JSONException {
		ClientInfo info = dataSource.getClientInfo();
		JSONObject rootNode = new JSONObject();
		rootNode.put("editionId", info.getEditionID());
		rootNode.put("subCoopId", info.getSubCoopID());
		rootNode.put("softLanguage", info.getSoftLanguage());
		rootNode.put("platformId", info.getPlatformID());
		// This is the same fixed product literal used by the comment requests.
		rootNode.put("productId", "1156");
		return rootNode;
	}
	
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandNode = null;
		try {
			commandNode = new JSONObject();
			// a_type is hard-coded, so callers of this class cannot change it.
			commandNode.put("a_type", "1");
			commandNode.put("article_id", articleId);
		} catch (JSONException e) {
			e.printStackTrace();
			commandNode = null;
		}
		return commandNode;
	}

}
