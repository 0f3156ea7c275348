package com.rallara.protocal.base.response;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "pushMessage" object of a reply into message, reading each field as a string. The
 * holder is created in the constructor, so it is never null right after construction. When the key
 * is absent, every field stays an empty string.
 */
public class PushMessageResponse extends FlResponseBase {
	public PushMessage message = null;

	public PushMessageResponse(DataCollection iDataSource) {
		super(iDataSource);
		message = new PushMessage();
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("pushMessage")) {
				fetchPushMessage();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fields are read in order, so a missing key throws after the earlier ones are set. For
	 * example, if "picUrl" is missing, content, forward and openType are filled and the remaining
	 * fields stay empty.
	 */
	private void fetchPushMessage() throws JSONException {
		JSONObject itemJSON = iRootJsonNode.getJSONObject("pushMessage");
		message.content = itemJSON.getString("content");
		message.forward = itemJSON.getString("forward");
		message.openType = itemJSON.getString("openType");
		message.picUrl = itemJSON.getString("picUrl");
		message.pushid = itemJSON.getString("pushid");
		message.title = itemJSON.getString("title");
	}

}
