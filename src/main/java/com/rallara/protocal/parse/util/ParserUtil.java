/*
 * Static helpers that map org.json objects onto Resource, Member, Topic and ImageInfo records,
 * used by the forum response parsers for authors and images. Required keys are read with getString
 * or getJSONObject, which throw JSONException when a key is absent, so the caller's catch decides
 * what a partial reply yields. fetchTopic chains fetchMemberInfo for the nested "authorInfo"
 * object with fetchImgView, which walks "images" and calls fetchImageInfo per element.
 */
package com.rallara.protocal.parse.util;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.parse.raiders.response.ImageInfo;
import com.rallara.protocal.parse.raiders.response.Topic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据解析工具类
 * 
 */
public class ParserUtil {
	/**
	 * Reads only four keys, and the item id comes from lowercase "itemid". Every other Resource
	 * field stays as a new Resource leaves it.
	 */
	public static Resource fetchGameInfoResource(JSONObject jsonObject)
			throws JSONException {
		Resource resource = new Resource();
		resource.logourl = jsonObject.getString("logourl");
		resource.name = jsonObject.getString("name");
		resource.itemId = jsonObject.getString("itemid");
		resource.packageName = jsonObject.getString("packageName");
		return resource;
	}

	/**
	 * Full account record that needs all twenty keys. Any missing one throws, and the half-built
	 * Member is dropped.
	 */
	public static Member fetchMember(JSONObject jsonObject) throws JSONException {
		Member member = new Member();
		member.accountCounts = jsonObject.getString("accountCounts");
		member.accountType = jsonObject.getString("accountType");
		member.birthdate = jsonObject.getString("birthdate");
		member.bookCounts = jsonObject.getString("bookCounts");
		member.cityid = jsonObject.getString("cityid");
		member.displayNickname = jsonObject.getString("displayNickname");
		member.displayUserface = jsonObject.getString("displayUserface");
		member.email = jsonObject.getString("email");
		member.friendCounts = jsonObject.getString("friendCounts");
		member.gameCounts = jsonObject.getString("gameCounts");
		member.gender = jsonObject.getString("gender");
		member.isChecked = jsonObject.getString("isChecked");
		member.mobilenum = jsonObject.getString("mobilenum");
		member.nickname = jsonObject.getString("nickname");
		member.provinceid = jsonObject.getString("provinceid");
		member.signature = jsonObject.getString("signature");
		member.sourceid = jsonObject.getString("sourceid");
		member.userface = jsonObject.getString("userface");
		member.username = jsonObject.getString("username");
		member.uuid = jsonObject.getString("uuid");
		return member;
	}

	/**
	 * "authorInfo" must be an object and all thirteen scalar keys must exist. The images key is
	 * optional because fetchImgView checks for it.
	 */
	public static Topic fetchTopic(JSONObject jsonObject) throws JSONException {
		Topic topic = new Topic();
		topic.member = fetchMemberInfo(jsonObject.getJSONObject("authorInfo"));
		topic.content = jsonObject.getString("content");
		topic.createdDate = jsonObject.getString("createTime");
		topic.forumId = jsonObject.getString("forumId");
		topic.id = jsonObject.getString("id");
		topic.marrow = jsonObject.getString("marrow");
		topic.top = jsonObject.getString("top");
		topic.answerTimes = jsonObject.getString("answerTimes");
		topic.viewTimes = jsonObject.getString("viewTimes");
		topic.voteuseful = jsonObject.getString("voteuseful");
		topic.typeId = jsonObject.getString("typeId");
		topic.title = jsonObject.getString("title");
		topic.isfromws = jsonObject.getString("isfromws");
		topic.typews = jsonObject.getString("typews");
		topic.imgList = fetchImgView(jsonObject);
		return topic;
	}

	/**
	 * Never returns null, giving an empty list when "images" is absent. Each element must be an
	 * object: [{"original":{"image":"a.jpg"}}] yields one ImageInfo whose image is "a.jpg".
	 */
	public static ArrayList<ImageInfo> fetchImgView(JSONObject jsonObject)
			throws JSONException {
		ArrayList<ImageInfo> imglist = new ArrayList<ImageInfo>();
		if (jsonObject.has("images")) {
			JSONArray jsonArray = jsonObject.getJSONArray("images");
			int aSize = jsonArray.length();
			for (int i = 0; i < aSize; i++) {
				ImageInfo original = fetchImageInfo(jsonArray.getJSONObject(i));
				imglist.add(original);
			}
			return imglist;
		}
		return imglist;
	}

	/**
	 * Only original.image is read, so width and height stay "". An element without "original"
	 * gives an ImageInfo with all three fields empty, while an "original" object lacking "image"
	 * throws.
	 */
	public static ImageInfo fetchImageInfo(JSONObject jsonObject)
			throws JSONException {
		ImageInfo original = new ImageInfo();
		if (jsonObject.has("original")) {
			original.image = jsonObject.getJSONObject("original").getString(
					"image");
		}
		return original;
	}

	/**
	 * Short author record built from six required keys. The other Member fields keep a new
	 * Member's values, so displays relying on, say, signature get nothing from this path.
	 */
	public static Member fetchMemberInfo(JSONObject jsonObject)
			throws JSONException {
		Member member = new Member();
		member.gender = jsonObject.getString("gender");
		member.nickname = jsonObject.getString("nickname");
		member.sourceid = jsonObject.getString("sourceid");
		member.userface = jsonObject.getString("userface");
		member.username = jsonObject.getString("username");
		member.uuid = jsonObject.getString("uuid");
		return member;
	}
}
