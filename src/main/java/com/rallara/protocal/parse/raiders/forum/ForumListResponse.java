/*
 * Collects the listTopic array of a forum/threads reply into forumListTopics, one Topic per entry
 * in array order, each parsed by ParserUtil.fetchTopic. The list is created in the constructor and
 * stays empty when listTopic is absent.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.response.Topic;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛话题列表的响应
 *
 */
public class ForumListResponse extends FlResponseBase {
	
	public ArrayList<Topic> forumListTopics;

	public ForumListResponse(DataCollection dataSource) {
		super(dataSource);
		forumListTopics = new ArrayList<Topic>();
	}

	@Override
	protected void fetchData() {
		try {
            if(iRootJsonNode.has("listTopic")){
            	fetchListTopicArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	 private void fetchListTopicArray() throws JSONException {
	    	// A JSONException from any entry ends the loop and is caught in fetchData, so topics
	    	// parsed before it stay in the list.
	    	JSONArray listTopicsArray = iRootJsonNode.getJSONArray("listTopic");
	        int itemCount = listTopicsArray.length();
	        JSONObject jsonObject = null;
	        for (int i = 0; i < itemCount; i++) {
	        	jsonObject = listTopicsArray.getJSONObject(i);
	        	Topic listTopic = ParserUtil.fetchTopic(jsonObject);
	        	forumListTopics.add(listTopic);
	        }
	    }

}
