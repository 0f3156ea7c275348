/*
 * Turns the reply's textComments array into a list of TextContent, kept in array order.
 * fetchTextContent maps the comment fields of each entry and converts member and reply_member
 * through ParserUtils.fetchMember. Every key is required: a missing key in any entry throws,
 * fetchData's catch prints the error, entries parsed before the failure stay in textContents, and
 * later entries are dropped.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentGetTextResponse extends FlResponseBase {

	public CommentGetTextResponse(DataCollection dataSource) {
		super(dataSource);
	}

	public ArrayList<TextContent> textContents = new ArrayList<TextContent>();// 用户文字评论列表

	@Override
	protected void fetchData() {
		try {
			// If the key is absent, textContents stays as the empty list it was created with.
			if (iRootJsonNode.has("textComments")) {
				fetchTextContents();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchTextContents() throws JSONException {
		JSONArray contentNodes = iRootJsonNode.getJSONArray("textComments");
		// For an empty array the loop does not run and the list stays empty.
		int contentCount = contentNodes.length();
		for (int i = 0; i < contentCount; i++) {
			TextContent content = fetchTextContent(contentNodes.getJSONObject(i));
			textContents.add(content);
		}
	}
	
	private TextContent fetchTextContent(JSONObject contentNode) throws JSONException {
		TextContent content = new TextContent();
		content.c_content = contentNode.getString("c_content");
		content.c_date = contentNode.getString("c_date");
		content.c_id = contentNode.getString("c_id");
		
		content.c_member_id = contentNode.getString("c_member_id");
		content.c_type = contentNode.getString("c_type");
		content.c_uid = contentNode.getString("c_uid");
		content.member = ParserUtils.fetchMember(contentNode.getJSONObject("member"));
		
		content.related_id = contentNode.getString("related_id");
		// getJSONObject throws when reply_member is absent or is not an object, and that ends the
		// whole loop, not just this one entry.
		content.replyMember = ParserUtils.fetchMember(contentNode.getJSONObject("reply_member"));
		content.reply_comment = contentNode.getString("reply_comment");
		content.reply_id = contentNode.getString("reply_id");
		
		return content;
	}

}
