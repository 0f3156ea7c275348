/*
 * Builds the request that posts a text comment, using the action comment/textComment.
 * getCommandInfo copies six fields of the caller's textComment (content, member id, type, uid,
 * related_id and reply_id) into commandInfo.textComment. Unlike the fetch request, it sends no
 * pageNum. The rest of the body follows the shared head and info layout and comes back as UTF-8
 * bytes, or null on failure.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentTextRequest extends FlRequestBase {
	
	/**
	 * This must be assigned before getDataBytes, because getCommandInfo reads it without a null
	 * check and the resulting NullPointerException is not caught.
	 */
	public TextComment textComment;
	
	public CommentTextRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "comment/textComment";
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
		// This is the same fixed product literal as in the sibling requests.
		rootNode.put("productId", "1156");
		return rootNode;
	}
	
	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandNode = null;
		try {
			JSONObject textCommentNode = new JSONObject();
			// A field that holds null is removed by put rather than sent as JSON null, so that key
			// is simply missing from the body.
			textCommentNode.put("c_content", textComment.c_content);
			textCommentNode.put("c_member_id", textComment.c_member_id);
			textCommentNode.put("c_type", textComment.c_type);
			textCommentNode.put("c_uid", textComment.c_uid);
			textCommentNode.put("related_id", textComment.related_id);
			textCommentNode.put("reply_id", textComment.reply_id);
			commandNode = new JSONObject();
			commandNode.put("textComment", textCommentNode);
		} catch (JSONException e) {
			e.printStackTrace();
			commandNode = null;
		}
		// This returns null only after a JSONException. getDataBytes then omits commandInfo and
		// still builds and sends the rest of the body.
		return commandNode;
	}

}
