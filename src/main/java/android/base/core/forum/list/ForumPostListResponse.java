/*
 * Parses a reply list into ForumPost objects, one per element of the reply array. Each element's
 * author comes from ParserUtils.fetchMember, while an optional nested form object becomes a Forum
 * whose author goes through ForumUtils.fetchMemberInfo instead. Both share fetchImages for their
 * images arrays. A JSONException in any element stops the loop, keeping the posts parsed before
 * it.
 */
package android.base.core.forum.list;

import android.base.core.forum.ForumUtils;
import android.base.core.forum.response.Forum;
import android.base.core.forum.response.ForumPost;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.util.ParserUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>论坛跟帖列表</p>
 */
public class ForumPostListResponse extends FlResponseBase{

	public ArrayList<ForumPost> forumPosts = new ArrayList<>();
	

	public ForumPostListResponse(DataCollection response) {
		super(response);
	}

	@Override
	protected void fetchData() {
		try {
			if(iRootJsonNode.has("reply")) {
				fetchForumPostArray();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	
	private void fetchForumPostArray() throws JSONException {
		JSONArray jsonArray = iRootJsonNode.getJSONArray("reply");
		int length = jsonArray.length();
		for(int i=0; i<length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ForumPost forumPost = fetchForumPost(jsonObject);
			forumPosts.add(forumPost);
		}
	}

	
	private ForumPost fetchForumPost(JSONObject jsonObject) throws JSONException {
		ForumPost forumPost = new ForumPost();
		// authorInfo must be a nested object; a missing or non-object value throws and rejects the
		// post.
		forumPost.member = ParserUtils.fetchMember(jsonObject.getJSONObject("authorInfo"));
		// form and sort are the only optional keys; when either is absent, forum or sort keeps
		// ForumPost's initial value.
		if(jsonObject.has("form")) {
			forumPost.forum = fetchForum(jsonObject.getJSONObject("form"));
		}
		forumPost.content = jsonObject.getString("content");
		if(jsonObject.has("sort")) {
			forumPost.sort = jsonObject.getString("sort");
		}
		// The server key createTime is stored under createdDate.
		forumPost.createdDate = jsonObject.getString("createTime");
		forumPost.reply_pid = jsonObject.getString("reply_pid");
		forumPost.id = jsonObject.getString("id");
		forumPost.isreply = jsonObject.getString("isreply");
		// images holds plain strings, while imgList below is a separate structure that
		// ForumUtils.fetchImgView builds from the same object.
		forumPost.images = fetchImages(jsonObject);
		forumPost.opt = jsonObject.getString("opt");
		forumPost.optUseful = jsonObject.getString("optUseful");
		forumPost.optUnuseful = jsonObject.getString("optUnuseful");
		forumPost.updateAt = jsonObject.getString("updateAt");
		forumPost.imgList = ForumUtils.fetchImgView(jsonObject);
		return forumPost;
	}
	
	
	private Forum fetchForum(JSONObject jsonObject) throws JSONException {
		Forum forum = new Forum();
		forum.member = ForumUtils.fetchMemberInfo(jsonObject.getJSONObject("authorInfo"));
		forum.content = jsonObject.getString("content");
		forum.createdDate = jsonObject.getString("createTime");
		forum.id = jsonObject.getString("id");
		forum.images = fetchImages(jsonObject);
		forum.opt = jsonObject.getString("opt");
		forum.optUseful = jsonObject.getString("optUseful");
		forum.optUnuseful = jsonObject.getString("optUnuseful");
		return forum;
	}
	
	
	/**
	 * Requires an images array on the object, and an empty array yields an empty list. Because the
	 * loop stays below length, optString always addresses an existing index.
	 */
	private ArrayList<String> fetchImages(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("images");
		ArrayList<String> arrayList = new ArrayList<>();
		int length = jsonArray.length();
		for(int i=0; i<length; i++) {
			arrayList.add(jsonArray.optString(i));
		}
		return arrayList;
	}

}
