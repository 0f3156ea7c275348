/*
 * Parses the listTopic array of a forum/mineList reply the same way the plain topic list does.
 * Each Topic is appended to mineForumTopicList.listTopics instead of a list of this class's own.
 * The holder is created in the constructor, and parsing runs only when listTopic exists.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.response.MineForumTopicList;
import com.rallara.protocal.parse.raiders.response.Topic;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛个人中心话题列表的响应
 *
 */
public class ForumMineListResponse extends FlResponseBase {
	
	public MineForumTopicList mineForumTopicList;
	
	public ForumMineListResponse(DataCollection dataSource) {
		super(dataSource);
		mineForumTopicList = new MineForumTopicList();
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
	    	JSONArray listTopicsArray = iRootJsonNode.getJSONArray("listTopic");
	        int itemCount = listTopicsArray.length();
	        JSONObject jsonObject = null;
	        for (int i = 0; i < itemCount; i++) {
	        	jsonObject = listTopicsArray.getJSONObject(i);
	        	Topic listTopic = ParserUtil.fetchTopic(jsonObject);
	        	// Topics are appended in array order. A failing entry stops the loop and is caught
	        	// in fetchData, leaving earlier topics in place.
	        	mineForumTopicList.listTopics.add(listTopic);
	        }
	    }

}
