/*
 * Turns JSON nodes from forum responses into plain entity objects. Each single-item method creates
 * one fresh object and fills it field by field with getString, so a missing key throws
 * JSONException and the half-filled object is dropped. The list methods loop over a named array
 * and pass each element to the matching single-item method; if the array key is absent they return
 * an empty list, never null. Nothing is cached or shared between calls.
 */
package android.base.core.forum;

import android.base.core.forum.response.ImageInfo;
import android.base.core.forum.response.RePlyPost;
import android.base.core.forum.response.ResInfo;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.ucenter.Member;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumUtils {

	/**
	 * Reads four required keys; the JSON key itemid fills the field itemId.
	 */
	public static Resource fetchGameInfoResource(JSONObject jsonObj) throws JSONException{
		Resource mResource = new Resource();
		mResource.logourl = jsonObj.getString("logourl");
		mResource.name = jsonObj.getString("name");
		mResource.itemId = jsonObj.getString("itemid");
		mResource.packageName = jsonObj.getString("packageName");
		return mResource;
	} 
	/**
	 * 从网络数据中解析出回复帖子
	 * @throws JSONException
	 */
	public static ArrayList<RePlyPost> fetchRePlayPost(JSONObject aJsonNode) throws JSONException{
		// The list is created first so that both return paths hand back a non-null list.
		ArrayList<RePlyPost> postReplyList = new ArrayList<RePlyPost>();
		// Only the key rePlayPost, spelled exactly so, is read; a node without it gives an empty
		// list rather than an error.
		if(aJsonNode.has("rePlayPost")){
			JSONArray aReplyTopics = aJsonNode.getJSONArray("rePlayPost");
			final int topicCount = aReplyTopics.length();
			for (int i = 0; i < topicCount; i++) {
				// One bad element throws out of the loop, so the caller gets no list at all, not
				// the items parsed before it.
				RePlyPost mRePlyTopic = fetchReplyInfo(aReplyTopics.getJSONObject(i));
				postReplyList.add(mRePlyTopic);
			}
			return postReplyList;
		}
		return postReplyList;
	}
	
	/** 从网络数据中解析出帖子回复信息*/
	public static RePlyPost fetchReplyInfo(JSONObject aReplyNode)throws JSONException{
		// Thirteen keys, every one required; e.g. a reply lacking imagePath throws after the
		// twelve fields before it were set, and that object is discarded.
		RePlyPost mRePlyPost = new RePlyPost();
		mRePlyPost.memberId = aReplyNode.getString("memberId");
		mRePlyPost.memberAvatar = aReplyNode.getString("memberAvatar");
		mRePlyPost.memberName = aReplyNode.getString("memberName");
		mRePlyPost.gender = aReplyNode.getString("gender");
		mRePlyPost.nicknameAfterImage = aReplyNode.getString("nicknameAfterImage");
		mRePlyPost.tid = aReplyNode.getString("tid");
		mRePlyPost.fid = aReplyNode.getString("fid");
		mRePlyPost.pid = aReplyNode.getString("pid");
		mRePlyPost.first = aReplyNode.getString("first");
		mRePlyPost.subject = aReplyNode.getString("subject");
		mRePlyPost.content = aReplyNode.getString("content");
		mRePlyPost.time = aReplyNode.getString("time");
		mRePlyPost.imagePath = aReplyNode.getString("imagePath");
		
		return mRePlyPost;
	}
	
	/**
	 * 从网络数据中解析出图形数据的列表
	 * @throws JSONException
	 */
	public static ArrayList<ImageInfo> fetchImgView(JSONObject aJsonNode) throws JSONException {
		ArrayList<ImageInfo> imglist = new ArrayList<ImageInfo>();
		// fetchResInfoView reads this same gexingData key, so which method the caller picks
		// decides whether the array is read as images or as resources.
		if (aJsonNode.has("gexingData")) {
			JSONArray aImages = aJsonNode.getJSONArray("gexingData");
			final int imageCount = aImages.length();
			for (int i = 0; i < imageCount; i++) {
				ImageInfo imageInfo = fetchImageInfo(aImages.getJSONObject(i));
				imglist.add(imageInfo);
			}
	
			return imglist;
		}
		return imglist;
	}
	/**
	 * 从网络数据中解析出一条图形数据的信息
	 * 
	 * @throws JSONException
	 */
	public static ImageInfo fetchImageInfo(JSONObject aImageNode) throws JSONException {
		ImageInfo mImageInfo = new ImageInfo();
		mImageInfo.imageId = aImageNode.getString("imageId");
		mImageInfo.imageLink = aImageNode.getString("imageLink");
		mImageInfo.imageContent = aImageNode.getString("imageContent");
		mImageInfo.imageDesc = aImageNode.getString("imageDesc");
		// Key names are matched exactly as written, imagehight included, and height and width stay
		// strings without being parsed as numbers.
		mImageInfo.imagehight = aImageNode.getString("imagehight");
		mImageInfo.imagewidth = aImageNode.getString("imagewidth");
		return mImageInfo;
	}
	
	
	/**
	 * 从网络数据中解析出资源数据的列表
	 * @throws JSONException
	 */
	public static ArrayList<ResInfo> fetchResInfoView(JSONObject aJsonNode) throws JSONException {
		ArrayList<ResInfo> reslist = new ArrayList<ResInfo>();
		// Same gexingData array as fetchImgView; here each element must carry the ten resource
		// keys read by fetchResourceInfo, not the image keys.
		if (aJsonNode.has("gexingData")) {
			JSONArray aResources = aJsonNode.getJSONArray("gexingData");
			final int resourceCount = aResources.length();
			for (int i = 0; i < resourceCount; i++) {
				ResInfo resInfo = fetchResourceInfo(aResources.getJSONObject(i));
				reslist.add(resInfo);
			}
	
			return reslist;
		}
		return reslist;
	}
	
	
	/**
	 * 从网络数据中解析出一条资源信息
	 * @throws JSONException
	 */
	public static ResInfo fetchResourceInfo(JSONObject aResourceNode) throws JSONException{
		// All ten values, size and downCount included, are kept as strings without conversion.
		ResInfo mResInfo = new ResInfo();
		mResInfo.name = aResourceNode.getString("name");
		mResInfo.logourl = aResourceNode.getString("logourl");
		mResInfo.desc = aResourceNode.getString("desc");
		mResInfo.size = aResourceNode.getString("size");
		mResInfo.version = aResourceNode.getString("version");
		mResInfo.packageName = aResourceNode.getString("packageName");
		mResInfo.itemid = aResourceNode.getString("itemid");
		mResInfo.downCount = aResourceNode.getString("downCount");
		mResInfo.floderType = aResourceNode.getString("floderType");
		mResInfo.downUrl = aResourceNode.getString("downUrl");
		
		return mResInfo;
	}
	

	/**
	 * Builds a Member from six required keys; no method in this class calls it.
	 */
	public static Member fetchMemberInfo(JSONObject pMemberNode) throws JSONException{
		Member memberInfo = new Member();
		memberInfo.gender = pMemberNode.getString("gender");
		memberInfo.nickname = pMemberNode.getString("nickname");
		memberInfo.sourceid = pMemberNode.getString("sourceid");
		memberInfo.userface = pMemberNode.getString("userface");
		memberInfo.username = pMemberNode.getString("username");
		memberInfo.uuid = pMemberNode.getString("uuid");
		return memberInfo;
	}
}
