/*
 * Static helpers that map article and resource JSON onto Article, Image, Resource and Member
 * objects. fetchArticle and fetchArticle2 read the article's scalar keys and then build nested
 * parts: "images" through fetchImages and fetchImage, an optional "memberInfo" through
 * fetchMember, and "resources" through fetchResourceList and fetchResource. fetchArticle2 differs
 * only in switching to fetchResourceList2 and fetchResource2 when a_type converts to 5. That path
 * takes the download address from "downpath" and skips the preview, image size, old price and
 * share keys. Each helper reads with getString, getJSONArray or getJSONObject, so one missing key
 * throws JSONException out of the whole call and no partial object comes back.
 */
package com.rallara.protocal.parse.util;

import android.base.core.forum.response.Article;
import android.base.core.forum.response.Image;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.ucenter.Member;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据解析工具类
 * 
 */
public class ParserUtils {
	/**
	 * Every listed key is required, as are both preview arrays. Key names are matched exactly as
	 * written, including imageHeigth and recommedState.
	 */
	public static Resource fetchResource(JSONObject jsonObject)
			throws JSONException {
		Resource resource = new Resource();
		resource.brief = jsonObject.getString("brief");
		resource.columnId = jsonObject.getString("columnId");
		resource.columnType = jsonObject.getString("columnType");
		resource.commentCount = jsonObject.getString("commentCount");
		resource.downCount = jsonObject.getString("downCount");
		resource.downloadUrl = jsonObject.getString("downloadUrl");
		resource.elementApn = jsonObject.getString("elementApn");
		resource.elementDesc = jsonObject.getString("elementDesc");
		resource.elementType = jsonObject.getString("elementType");
		resource.floderType = jsonObject.getString("floderType");
		resource.imageHeigth = jsonObject.getString("imageHeigth");
		resource.imageWidth = jsonObject.getString("imageWidth");
		resource.isAttention = jsonObject.getString("isAttention");
		resource.itemId = jsonObject.getString("itemId");
		resource.level = jsonObject.getString("level");
		resource.likeCount = jsonObject.getString("likeCount");
		resource.logourl = jsonObject.getString("logourl");
		resource.name = jsonObject.getString("name");
		resource.notLikeCount = jsonObject.getString("notLikeCount");
		resource.oldPrice = jsonObject.getString("oldPrice");
		resource.packageName = jsonObject.getString("packageName");
		resource.payInfo = jsonObject.getString("payInfo");
		// Both lists come from arrays of strings, where each element is taken with optString, so a
		// numeric entry such as 3 becomes "3".
		resource.preview = fetchPreview(jsonObject);
		resource.previewSmall = fetchPreviewSmall(jsonObject);
		resource.recommedState = jsonObject.getString("recommedState");
		resource.res_Desc = jsonObject.getString("res_Desc");
		resource.resourcePrice = jsonObject.getString("resourcePrice");
		resource.size = jsonObject.getString("size");
		resource.shareLink = jsonObject.getString("shareLink");
		resource.shareText = jsonObject.getString("shareText");
		resource.subjectPreview = jsonObject.getString("subjectPreview");
		resource.suffix = jsonObject.getString("suffix");
		resource.updateTime = jsonObject.getString("updateTime");
		resource.version = jsonObject.getString("version");
		return resource;
	}

	/**
	 * Throws when "preview" is missing, and an empty array yields an empty list. For
	 * ["a.png","b.png"] the result holds those two strings in the same order.
	 */
	public static ArrayList<String> fetchPreview(JSONObject jsonObject)
			throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("preview");
		int length = jsonArray.length();
		ArrayList<String> previews = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			previews.add(jsonArray.optString(i));
		}
		return previews;
	}

	/**
	 * Same conversion as fetchPreview, applied to the "previewSmall" array.
	 */
	public static ArrayList<String> fetchPreviewSmall(JSONObject jsonObject)
			throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("previewSmall");
		int length = jsonArray.length();
		ArrayList<String> previews = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			previews.add(jsonArray.optString(i));
		}
		return previews;
	}

	/**
	 * All ten keys are required. Sizes, ids and dates all stay strings, so callers do any numeric
	 * conversion.
	 */
	public static Image fetchImage(JSONObject jsonObject) throws JSONException {
		Image image = new Image();
		image.i_content = jsonObject.getString("i_content");
		image.i_desc = jsonObject.getString("i_desc");
		image.i_height = jsonObject.getString("i_height");
		image.i_id = jsonObject.getString("i_id");
		image.i_link = jsonObject.getString("i_link");
		image.i_uploaddate = jsonObject.getString("i_uploaddate");
		image.i_uploaduser = jsonObject.getString("i_uploaduser");
		image.i_width = jsonObject.getString("i_width");
		image.wf_AddDate = jsonObject.getString("wf_AddDate");
		image.wf_SeqId = jsonObject.getString("wf_SeqId");
		return image;
	}

	/**
	 * Reads the same twenty keys into the same Member fields as ParserUtil.fetchMember. Both fail
	 * on the first missing key.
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
	 * Keys are read in order: scalars, images, member, resources, then counts and share text. An
	 * article missing only "oppose" still throws after all earlier work is done.
	 */
	public static Article fetchArticle(JSONObject jsonObject)
			throws JSONException {
		Article article = new Article();
		article.a_content = jsonObject.getString("a_content");
		article.a_createdate = jsonObject.getString("a_createdate");
		article.a_id = jsonObject.getString("a_id");
		article.a_logo = jsonObject.getString("a_logo");
		article.a_openCount = jsonObject.getString("a_openCount");
		article.a_summary = jsonObject.getString("a_summary");
		article.a_tagName = jsonObject.getString("a_tagName");
		article.a_title = jsonObject.getString("a_title");
		article.a_top = jsonObject.getString("a_top");
		article.a_type = jsonObject.getString("a_type");
		article.a_update_uuid = jsonObject.getString("a_update_uuid");
		article.attitudeCount = jsonObject.getString("attitudeCount");
		article.images = fetchImages(jsonObject);
		// The only optional part. When "memberInfo" is absent, article.member keeps whatever a new
		// Article holds.
		if (jsonObject.has("memberInfo")) {
			article.member = fetchMember(jsonObject.getJSONObject("memberInfo"));
		}
		// Always parses with fetchResource, so every resource needs "downloadUrl" and both preview
		// arrays. Articles whose resources use "downpath" need fetchArticle2 instead.
		article.resources = fetchResourceList(jsonObject);
		article.pk_Agree_Num = jsonObject.getString("pk_Agree_Num");
		article.pk_NotAgree_Num = jsonObject.getString("pk_NotAgree_Num");
		article.shareLink = jsonObject.getString("shareLink");
		article.shareText = jsonObject.getString("shareText");
		article.wf_AddDate = jsonObject.getString("wf_AddDate");
		article.wf_SeqId = jsonObject.getString("wf_SeqId");
		article.support = jsonObject.getString("support");
		article.oppose = jsonObject.getString("oppose");
		return article;
	}

	/**
	 * "images" is required even if empty, and each element must be an object that fetchImage can
	 * read.
	 */
	private static ArrayList<Image> fetchImages(JSONObject jsonObject)
			throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("images");
		int count = jsonArray.length();
		ArrayList<Image> images = new ArrayList<Image>();
		for (int i = 0; i < count; i++) {
			Image image = fetchImage(jsonArray.getJSONObject(i));
			images.add(image);
		}
		return images;
	}

	/**
	 * "resources" is required even when the article has none, in which case it must be an empty
	 * array.
	 */
	private static ArrayList<Resource> fetchResourceList(JSONObject jsonObject)
			throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("resources");
		int count = jsonArray.length();
		ArrayList<Resource> resources = new ArrayList<Resource>();
		for (int i = 0; i < count; i++) {
			Resource resource = fetchResource(jsonArray.getJSONObject(i));
			resources.add(resource);
		}
		return resources;
	}

	/**
	 * Identical to fetchArticle apart from how the resources are parsed.
	 */
	public static Article fetchArticle2(JSONObject jsonObject)
			throws JSONException {
		Article article = new Article();
		article.a_content = jsonObject.getString("a_content");
		article.a_createdate = jsonObject.getString("a_createdate");
		article.a_id = jsonObject.getString("a_id");
		article.a_logo = jsonObject.getString("a_logo");
		article.a_openCount = jsonObject.getString("a_openCount");
		article.a_summary = jsonObject.getString("a_summary");
		article.a_tagName = jsonObject.getString("a_tagName");
		article.a_title = jsonObject.getString("a_title");
		article.a_top = jsonObject.getString("a_top");
		article.a_type = jsonObject.getString("a_type");
		article.a_update_uuid = jsonObject.getString("a_update_uuid");
		article.attitudeCount = jsonObject.getString("attitudeCount");
		// Images and the member are handled before a_type is consulted, so a bad image fails the
		// call whatever the type.
		article.images = fetchImages(jsonObject);
		if (jsonObject.has("memberInfo")) {
			article.member = fetchMember(jsonObject.getJSONObject("memberInfo"));
		}
		// The switch depends on AppUtil.getTextToInteger turning a_type's text into 5. Any other
		// result, such as from "3", keeps the standard resource parser.
		if (AppUtil.getTextToInteger(article.a_type) == 5) {
			article.resources = fetchResourceList2(jsonObject);
		} else {
			article.resources = fetchResourceList(jsonObject);
		}
		// These trailing keys are required on both paths.
		article.pk_Agree_Num = jsonObject.getString("pk_Agree_Num");
		article.pk_NotAgree_Num = jsonObject.getString("pk_NotAgree_Num");
		article.shareLink = jsonObject.getString("shareLink");
		article.shareText = jsonObject.getString("shareText");
		article.wf_AddDate = jsonObject.getString("wf_AddDate");
		article.wf_SeqId = jsonObject.getString("wf_SeqId");
		article.support = jsonObject.getString("support");
		article.oppose = jsonObject.getString("oppose");
		return article;
	}

	/**
	 * Same loop as fetchResourceList, except each element goes through fetchResource2.
	 */
	private static ArrayList<Resource> fetchResourceList2(JSONObject jsonObject)
			throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("resources");
		int count = jsonArray.length();
		ArrayList<Resource> resources = new ArrayList<Resource>();
		for (int i = 0; i < count; i++) {
			Resource resource = fetchResource2(jsonArray.getJSONObject(i));
			resources.add(resource);
		}
		return resources;
	}

	/**
	 * Needs twenty-six keys. imageHeigth, imageWidth, oldPrice, preview, previewSmall, shareLink,
	 * shareText and subjectPreview are not read here, so those fields stay as a new Resource
	 * leaves them.
	 */
	public static Resource fetchResource2(JSONObject jsonObject)
			throws JSONException {
		Resource resource = new Resource();
		resource.brief = jsonObject.getString("brief");
		resource.columnId = jsonObject.getString("columnId");
		resource.columnType = jsonObject.getString("columnType");
		resource.commentCount = jsonObject.getString("commentCount");
		resource.downCount = jsonObject.getString("downCount");
		// "downpath" is stored in downloadUrl, so consumers read the address from the same field
		// whichever parser ran.
		resource.downloadUrl = jsonObject.getString("downpath");
		resource.elementApn = jsonObject.getString("elementApn");
		resource.elementDesc = jsonObject.getString("elementDesc");
		resource.elementType = jsonObject.getString("elementType");
		resource.floderType = jsonObject.getString("floderType");
		resource.isAttention = jsonObject.getString("isAttention");
		resource.itemId = jsonObject.getString("itemId");
		resource.level = jsonObject.getString("level");
		resource.likeCount = jsonObject.getString("likeCount");
		resource.logourl = jsonObject.getString("logourl");
		resource.name = jsonObject.getString("name");
		resource.notLikeCount = jsonObject.getString("notLikeCount");
		resource.packageName = jsonObject.getString("packageName");
		resource.payInfo = jsonObject.getString("payInfo");
		resource.recommedState = jsonObject.getString("recommedState");
		resource.res_Desc = jsonObject.getString("res_Desc");
		resource.resourcePrice = jsonObject.getString("resourcePrice");
		resource.size = jsonObject.getString("size");
		resource.suffix = jsonObject.getString("suffix");
		resource.updateTime = jsonObject.getString("updateTime");
		resource.version = jsonObject.getString("version");
		return resource;
	}
}
