/*
 * Builds the request body for the "index/article" command, which asks for one page of articles.
 * getDataBytes writes the shared head and the four common parameter blocks, then an optional
 * commandInfo holding pageNum, and encodes the result as UTF-8 bytes. The inherited encode then
 * compresses and encrypts those bytes. getClientJson differs from the base version only in sending
 * a fixed productId instead of the one ClientInfo read.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexArticleRequest extends FlRequestBase {
	/**
	 * Sent as a string under commandInfo.pageNum. It is read when getDataBytes runs, so set it
	 * before the body is built.
	 */
	public String pageNum = "1";

	public IndexArticleRequest(DataCollection dataCollection) {
		super(dataCollection);
		mAction = "index/article";
	}

	@Override
	public byte[] getDataBytes() {
		byte[] bs = null;
		// If no action is set, the method returns null instead of a body.
		if (mAction != null) {
			try {
				JSONObject holder = new JSONObject();

				holder = getHead(holder);

				// 设置公共参数 clientInfo
				holder.put("clientInfo", getClientJson());

				// 设置公共参数 mobileInfo
				holder.put("mobileInfo", getMobileJson());

				// 设置公共参数serviceInfo
				holder.put("serviceInfo", getServiceJson());

				// 设置公共参数properties
				holder.put("properties", getPropertiesJson());

				JSONObject tCommandInfo = getCommandInfo();
				if (tCommandInfo != null) {
					holder.put("commandInfo", tCommandInfo);
				}

				// A JSON or encoding failure is only printed and leaves bs null, so callers must
				// handle a null body.
				bs = holder.toString().getBytes("UTF-8");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return bs;
	}

	@Override
	protected final JSONObject getClientJson() throws JSONException {

		ClientInfo clientInfo = this.dataSource.getClientInfo();
		JSONObject holder = new JSONObject();
		holder.put("editionId", clientInfo.getEditionID());
		holder.put("subCoopId", clientInfo.getSubCoopID());
		holder.put("softLanguage", clientInfo.getSoftLanguage());
		holder.put("platformId", clientInfo.getPlatformID());
		// This literal replaces ClientInfo.getProductId(), so the raw product resource has no
		// effect on this command.
		holder.put("productId", "1156");
		return holder;
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning null makes getDataBytes leave the commandInfo key out.
			object = null;
		}
		return object;
	}
}
