/*
 * Turns the root JSON's "reply" array into ForumPost objects collected in forumPosts. fetchData
 * checks for the array, and fetchForumPostArray hands each entry to fetchForumPost. That method
 * uses fetchForum for an optional nested "form" object, fetchImages for the "images" strings, and
 * ParserUtil for the author and image views. A JSONException anywhere ends the loop, but posts
 * added before the failure stay in the list.
 */
package com.rallara.protocal.parse.raiders.forum;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.response.Forum;
import com.rallara.protocal.parse.raiders.response.ForumPost;
import com.rallara.protocal.parse.util.ParserUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumPostListResponse extends FlResponseBase {
	/**
	 * Created empty in the constructor, so it is never null and stays empty when the root has no
	 * "reply" key.
	 */
	public ArrayList<ForumPost> forumPosts;
	public ForumPostListResponse(DataCollection dataSource) {
		super(dataSource);
		forumPosts=new ArrayList<ForumPost>();
	}
	/**
	 * The catch sits here, so one bad entry stops the rest. For example, if the third post lacks
	 * "content", forumPosts ends up holding two posts and the stack trace is printed.
	 */
	@Override
	protected void fetchData() {
		try {
			// 拿出jsonObject中的产品需要处理的数据，然后就是对json数据的解析
			if (iRootJsonNode.has("reply")) {
				fetchForumPostArray();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void fetchForumPostArray() throws JSONException{
		JSONArray jsonArray=iRootJsonNode.getJSONArray("reply");
		int count=jsonArray.length();
		ForumPost forumPost;
		for(int i=0;i<count;i++){
			forumPost=fetchForumPost(jsonArray.getJSONObject(i));
			forumPosts.add(forumPost);
		}
		
		
	}
	/**
	 * Keys other than "form" and "sort" are read with getString or getJSONObject and must be
	 * present, or the whole post throws. The two optional ones keep ForumPost's defaults when they
	 * are absent.
	 */
	private ForumPost fetchForumPost(JSONObject jsonObject) throws JSONException{
		ForumPost forumPost=new ForumPost();
		forumPost.member=ParserUtil.fetchMemberInfo(jsonObject.getJSONObject("authorInfo"));
		if(jsonObject.has("form"))
			forumPost.forum=fetchForum(jsonObject.getJSONObject("form"));
		forumPost.content=jsonObject.getString("content");
		if(jsonObject.has("sort"))
			forumPost.sort=jsonObject.getString("sort");
		forumPost.createdDate=jsonObject.getString("createTime");	
		forumPost.reply_pid=jsonObject.getString("reply_pid");
		forumPost.id=jsonObject.getString("id");	
		forumPost.isreply=jsonObject.getString("isreply");	
		// "images" is read twice: here as plain strings via optString, and below through
		// ParserUtil.fetchImgView as objects for imgList.
		forumPost.images=fetchImages(jsonObject);
		forumPost.opt=jsonObject.getString("opt");
		forumPost.optUseful=jsonObject.getString("optUseful");
		forumPost.optUnuseful=jsonObject.getString("optUnuseful");
		forumPost.updateAt=jsonObject.getString("updateAt");
		forumPost.imgList=ParserUtil.fetchImgView(jsonObject);
		return forumPost;
	}
	/**
	 * The nested forum needs its own "authorInfo", "images" and count keys. Any missing key throws
	 * up through fetchForumPost.
	 */
	private Forum fetchForum(JSONObject jsonObject) throws JSONException{
		Forum forum=new Forum();
		forum.member=ParserUtil.fetchMemberInfo(jsonObject.getJSONObject("authorInfo"));
		forum.content=jsonObject.getString("content");			
		forum.createdDate=jsonObject.getString("createTime");	
		forum.id=jsonObject.getString("id");	
		forum.images=fetchImages(jsonObject);
		forum.opt=jsonObject.getString("opt");
		forum.optUseful=jsonObject.getString("optUseful");
		forum.optUnuseful=jsonObject.getString("optUnuseful");
		return forum;
	}
	/**
	 * getJSONArray throws when "images" is missing, and an empty array gives an empty list.
	 */
	private ArrayList<String> fetchImages(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray=jsonObject.getJSONArray("images");
		ArrayList<String> images=new ArrayList<String>();
		for(int i=0,length=jsonArray.length();i<length;i++){
			images.add(jsonArray.optString(i));
		}
		return images;
	}

}
