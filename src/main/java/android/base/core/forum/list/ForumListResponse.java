/*
 * Parses a thread-list reply into Topic objects, one per element of threadList, through the static
 * fetchTopic. A missing array leaves forumListTopics empty, and a JSONException keeps only the
 * topics parsed before the failing element.
 */
package android.base.core.forum.list;

import android.base.core.forum.ForumUtils;
import android.base.core.forum.response.Topic;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumListResponse extends FlResponseBase{

	public ArrayList<Topic> forumListTopics = new ArrayList<>();
	
	
	public ForumListResponse(DataCollection response) {
		super(response);
	}

	@Override
	protected void fetchData() {
		try {
			if(iRootJsonNode.has("threadList")) {
				fetchListTopicArray();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	private void fetchListTopicArray() throws JSONException {
		// Read with getJSONArray, so threadList must be an array; the has() check in fetchData
		// only tests that the key is present.
		JSONArray jsonArray = iRootJsonNode.getJSONArray("threadList");
		int length = jsonArray.length();
		for(int i=0; i<length; i++) {
			Topic topic = fetchTopic(jsonArray.getJSONObject(i));
			forumListTopics.add(topic);
		}
	}
	
	
	/**
	 * Unlike fetchForumDetails, every key here is required, including source, views, replies,
	 * support, oppose and gexingType; the first missing one throws and rejects the whole topic.
	 */
	public static Topic fetchTopic(JSONObject jsonObject) throws JSONException {
		Topic topic = new Topic();
		topic.memberId = jsonObject.getString("memberId");
		topic.memberAvatar = jsonObject.getString("memberAvatar");
		topic.memberName = jsonObject.getString("memberName");
		topic.nicknameAfterImage = jsonObject.getString("nicknameAfterImage");
		topic.gender = jsonObject.getString("gender");
		topic.tid = jsonObject.getString("tid");
		topic.fid = jsonObject.getString("fid");
		topic.subject = jsonObject.getString("subject");
		topic.content = jsonObject.getString("content");
		topic.source = jsonObject.getString("source");
		topic.time = jsonObject.getString("time");
		topic.views = jsonObject.getString("views");
		topic.replies = jsonObject.getString("replies");
		topic.support = jsonObject.getString("support");
		topic.oppose = jsonObject.getString("oppose");
		topic.threadTop = jsonObject.getString("threadTop");
		topic.threadHot = jsonObject.getString("threadHot");
		topic.threadDigest = jsonObject.getString("threadDigest");
		topic.threadImage = jsonObject.getString("threadImage");
		
		// Only type "1" yields an image list; for any other value, such as "2" or "3", imgList
		// keeps Topic's initial value, since this parser reads no resource data.
		String gexingType = jsonObject.getString("gexingType");
		if("1".equals(gexingType)) {
			topic.imgList = ForumUtils.fetchImgView(jsonObject);
		} 
		return topic;
	}
}
