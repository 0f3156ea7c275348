/*
 * Reads the topic object of a forum/display reply through ParserUtil.fetchTopic.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.response.Topic;
import com.rallara.protocal.parse.util.ParserUtil;

import org.json.JSONException;

/**
 * 论坛话题详情的响应
 *
 */
public class ForumDetailTopicResponse extends FlResponseBase {
	
	public Topic topic;
	
	public ForumDetailTopicResponse(DataCollection dataSource) {
		super(dataSource);
		topic = new Topic();
	}

	@Override
	protected void fetchData() {
		try {
            if(iRootJsonNode.has("topic")){
            	// The Topic built in the constructor is replaced only when the topic key exists.
            	// If fetchTopic throws, the assignment never happens and the empty Topic stays.
            	topic = ParserUtil.fetchTopic(iRootJsonNode.getJSONObject("topic"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		
	}
}
