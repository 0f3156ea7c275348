/*
 * Parses the user-info reply into a UserInfo and two Topic lists, one for the user's threads and
 * one for the user's replies. fetchData checks three optional root keys in turn and runs the
 * matching parser for each one present, all reading the shared iRootJsonNode from FlResponseBase.
 * Both lists are filled through the same fetchTopic mapping, so threads and replies carry the same
 * fields.
 */
package android.base.core.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.response.Topic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息请求的响应
 * 
 */
public class UserInfoResponse extends FlResponseBase {

	public UserInfoResponse(DataCollection pRequestData) {
		super(pRequestData);
	}

	@Override
	protected void fetchData() {
		try {
			// One try covers all three sections, so a JSONException in an earlier one skips the
			// later ones; e.g. a userInfo without barInfo leaves start, creditsPercent and end
			// empty and leaves threadList unparsed even if present.
			if (iRootJsonNode.has("userInfo"))
				fetchUserInfo();

			if (iRootJsonNode.has("threadList"))
				fetchListTopic();

			if (iRootJsonNode.has("replayList"))
				fetchReplyTopic();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从网络数据中解析出用户信息
	 * 
	 * @throws JSONException
	 */
	private void fetchUserInfo() throws JSONException {
		// Top-level fields are set one at a time, so any set before a failing key keep their new
		// values.
		final JSONObject userInfoJSONObject = iRootJsonNode
				.getJSONObject("userInfo");

		userInfo.uuid = userInfoJSONObject.getString("uuid");
		userInfo.nickname = userInfoJSONObject.getString("nickname");
		userInfo.gender = userInfoJSONObject.getString("gender");
		userInfo.level = userInfoJSONObject.getString("level");
		userInfo.levelName = userInfoJSONObject.getString("levelName");
		userInfo.credits = userInfoJSONObject.getString("credits");
		userInfo.nextGroupNeedCredits = userInfoJSONObject
				.getString("nextGroupNeedCredits");
		userInfo.userface = userInfoJSONObject.getString("userface");
		userInfo.signature = userInfoJSONObject.getString("signature");

		// The three progress fields come from a nested barInfo object, which must exist whenever
		// userInfo does.
		final JSONObject barInfoJSONObject = userInfoJSONObject
				.getJSONObject("barInfo");

		userInfo.start = barInfoJSONObject.getString("start");
		userInfo.creditsPercent = barInfoJSONObject
				.getString("creditsPercent");
		userInfo.end = barInfoJSONObject.getString("end");
	}

	/**
	 * 从网络数据中解析出用户的帖子
	 * 
	 * @throws JSONException
	 */
	private void fetchListTopic() throws JSONException {
		final JSONArray aTopics = iRootJsonNode.getJSONArray("threadList");
		final int topicCount = aTopics.length();
		for (int i = 0; i < topicCount; i++) {
			final Topic mTopic = fetchTopic(aTopics.getJSONObject(i));
			// Topics are appended to the list created with the response, in the order of the JSON
			// array.
			userInfoPosts.add(mTopic);
		}
	}

	/**
	 * 从网络数据中解析出一条帖子信息
	 * 
	 * @throws JSONException
	 */
	private Topic fetchTopic(JSONObject aTopicNode) throws JSONException {
		final Topic mTopic = new Topic();
		// JSON keys are renamed here: tid goes to id, fid to forumId and time to answerTimes; all
		// nine keys are required.
		mTopic.id = aTopicNode.getString("tid");
		mTopic.forumId = aTopicNode.getString("fid");
		mTopic.content = aTopicNode.getString("content");
		mTopic.views = aTopicNode.getString("views");
		mTopic.replies = aTopicNode.getString("replies");
		mTopic.answerTimes = aTopicNode.getString("time");
		mTopic.memberAvatar = aTopicNode.getString("memberAvatar");
		mTopic.memberName = aTopicNode.getString("memberName");
		mTopic.gender = aTopicNode.getString("gender");

		return mTopic;
	}

	/**
	 * 从网络数据中解析出用户回复的帖子
	 * 
	 * @throws JSONException
	 */
	private void fetchReplyTopic() throws JSONException {
		// The key is read as spelled, replayList, and its items need the same topic keys as
		// threadList.
		final JSONArray aReplyTopics = iRootJsonNode
				.getJSONArray("replayList");
		final int topicCount = aReplyTopics.length();
		for (int i = 0; i < topicCount; i++) {
			final Topic mTopic = fetchTopic(aReplyTopics.getJSONObject(i));
			userInfoReplys.add(mTopic);
		}
	}

	/** 用户信息 */
	public UserInfo userInfo = new UserInfo();
	/** 发帖信息列表 */
	public ArrayList<Topic> userInfoPosts = new ArrayList<Topic>();
	/** 用户回帖列表 */
	public ArrayList<Topic> userInfoReplys = new ArrayList<Topic>();
}
