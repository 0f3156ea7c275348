/*
 * Parses a user content reply into ForumDetail entries, each carrying its recent replies as
 * RePlyPost objects. fetchData overrides FlResponseBase and reads iRootJsonNode. Only when that
 * node has a threadList does fetchForumlist walk the array, calling fetchForumDetail for each
 * element, which in turn calls fetchRePlyPost for each reply. The results accumulate in the public
 * userForum list.
 */
package android.base.core.forum.userinfo;

import android.base.core.forum.response.ForumDetail;
import android.base.core.forum.response.RePlyPost;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserForumResponse extends FlResponseBase {
	
	public ArrayList<ForumDetail> userForum = new ArrayList<ForumDetail>();

	public UserForumResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			// A missing threadList leaves userForum empty. A JSONException from any missing key
			// stops parsing, but entries already added before it are kept.
			if(iRootJsonNode.has("threadList")) {
				fetchForumlist();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchForumlist() throws JSONException {
		JSONArray jsonArray = iRootJsonNode.getJSONArray("threadList");
		int count = jsonArray.length();
		for(int i = 0; i < count; i++) {
			ForumDetail forumDetail = fetchForumDetail(jsonArray.getJSONObject(i));
			userForum.add(forumDetail);
		}
	}

	/**
	 * getString and getJSONArray throw on a missing key, so every listed key, recentReplay
	 * included, is required; pid, first and the remaining fields stay empty.
	 */
	private ForumDetail fetchForumDetail(JSONObject jsonObject) throws JSONException {
		ForumDetail forumDetail = new ForumDetail();
		forumDetail.tid = jsonObject.getString("tid");
		forumDetail.fid = jsonObject.getString("fid");
		forumDetail.views = jsonObject.getString("views");
		forumDetail.replies = jsonObject.getString("replies");
		forumDetail.subject = jsonObject.getString("subject");
		forumDetail.content = jsonObject.getString("content");
		forumDetail.time = jsonObject.getString("time");
		forumDetail.memberAvatar = jsonObject.getString("memberAvatar");
		forumDetail.memberName = jsonObject.getString("memberName");
		forumDetail.gender = jsonObject.getString("gender");
		JSONArray replyList = jsonObject.getJSONArray("recentReplay");
		int replyCount = replyList.length();
		for(int i = 0; i < replyCount; i++) {
			RePlyPost replyPost = fetchRePlyPost(replyList.getJSONObject(i));
			forumDetail.rePlyPost.add(replyPost);
		}
		return forumDetail;
	}

	private RePlyPost fetchRePlyPost(JSONObject jsonObject) throws JSONException {
		RePlyPost replyPost = new RePlyPost();
		// The reply text arrives under the message key but is stored in content.
		replyPost.content = jsonObject.getString("message");
		replyPost.time = jsonObject.getString("time");
		replyPost.memberAvatar = jsonObject.getString("memberAvatar");
		replyPost.memberName = jsonObject.getString("memberName");
		replyPost.gender = jsonObject.getString("gender");
		replyPost.memberId = jsonObject.getString("memberId");
		return replyPost;
	}
}
