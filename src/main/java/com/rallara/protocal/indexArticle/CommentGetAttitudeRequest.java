/*
 * Builds the UTF-8 JSON body for the comment/getAttiduteComment action, which asks about one
 * article. getDataBytes takes the head from getHead, then adds client, mobile, service and
 * properties sections, then adds a commandInfo that carries only article_id. article_id is read
 * only inside getDataBytes, so it must be set before that call.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentGetAttitudeRequest extends FlRequestBase {
	
	public String article_id;
	
	public CommentGetAttitudeRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "comment/getAttiduteComment";
	}
	
	@Override
	public byte[] getDataBytes() {
		// Any JSONException or encoding failure is printed and leaves result null, so callers must
		// treat null as a failed build.
		byte[] result = null;
		if (mAction == null) {
			return null;
		}
		try {
			JSONObject rootNode = new JSONObject();
			// The object getHead returns is used from here on, whether or not it is the same
			// instance that was passed in.
			rootNode = getHead(rootNode);
			rootNode.put("clientInfo", getClientJson());
			rootNode.put("mobileInfo", getMobileJson());
			rootNode.put("serviceInfo", getServiceJson());
			rootNode.put("properties", getPropertiesJson());
			JSONObject commandInfo = getCommandInfo();
			// If getCommandInfo fails, the key is left out entirely rather than sent as null.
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
		// productId is a fixed literal rather than a value from ClientInfo, so every request of
		// this class reports the same product.
		rootNode.put("productId", "1156");
		return rootNode;
	}
	
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandNode = null;
		try {
			commandNode = new JSONObject();
			// If article_id was never set it is null, and org.json's put removes the key for a
			// null value, so commandInfo goes out as an empty object.
			commandNode.put("article_id", article_id);
		} catch (JSONException e) {
			e.printStackTrace();
			commandNode = null;
		}
		return commandNode;
	}

}
