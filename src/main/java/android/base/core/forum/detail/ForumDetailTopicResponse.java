/*
 * Parses a thread-detail reply into a list of ForumDetail entries plus page counters. fetchData
 * walks the threadList array through the static fetchForumDetails, which can also be called on any
 * single post object. It then copies curpage and totalPages into pageInfo. Missing top-level keys
 * are simply skipped, but a JSONException anywhere aborts the rest of fetchData.
 */
package android.base.core.forum.detail;

import android.base.core.forum.ForumUtils;
import android.base.core.forum.response.ForumDetail;
import android.base.core.forum.response.PagesInfo;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumDetailTopicResponse extends FlResponseBase{

	public ArrayList<ForumDetail> forumDetails = new ArrayList<>();
	public PagesInfo pageInfo = new PagesInfo();
	
	
	public ForumDetailTopicResponse(DataCollection response) {
		super(response);
	}

	@Override
	protected void fetchData() {
		try {
			// Parsing order matters on failure: an exception on item 3 of threadList leaves items
			// 0 to 2 in forumDetails and skips curpage and totalPages, so pageInfo keeps its
			// initial values.
			if(iRootJsonNode.has("threadList")) {
				fetchListForumDetailArray();
			}
			
			if(iRootJsonNode.has("curpage")) {
				pageInfo.curpage = iRootJsonNode.getString("curpage");
			}
			if(iRootJsonNode.has("totalPages")) {
				pageInfo.totalPages = iRootJsonNode.getString("totalPages");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private void fetchListForumDetailArray() throws JSONException {
		JSONArray jsonArray = iRootJsonNode.getJSONArray("threadList");
		int length = jsonArray.length();
		for(int i=0; i<length; i++) {
			ForumDetail forumDetail = fetchForumDetails(jsonArray.getJSONObject(i));
			forumDetails.add(forumDetail);
		}
	}
	
	
	
	public static ForumDetail fetchForumDetails(JSONObject aJsonObject) throws JSONException {
		ForumDetail forumDetail = new ForumDetail();
		// ForumUtils.fetchRePlayPost receives the whole post object, not a nested sub-object.
		forumDetail.rePlyPost = ForumUtils.fetchRePlayPost(aJsonObject);
		// Every key from here through trackInfo is required; getString throws JSONException when
		// one is missing, which fails the whole item.
		forumDetail.memberId = aJsonObject.getString("memberId");
		forumDetail.memberAvatar = aJsonObject.getString("memberAvatar");
		forumDetail.memberName = aJsonObject.getString("memberName");
		forumDetail.gender = aJsonObject.getString("gender");
		forumDetail.nicknameAfterImage = aJsonObject.getString("nicknameAfterImage");
		forumDetail.tid = aJsonObject.getString("tid");
		forumDetail.fid = aJsonObject.getString("fid");
		forumDetail.pid = aJsonObject.getString("pid");
		forumDetail.first = aJsonObject.getString("first");
		forumDetail.subject = aJsonObject.getString("subject");
		forumDetail.content = aJsonObject.getString("content");
		forumDetail.time = aJsonObject.getString("time");
		forumDetail.floorName = aJsonObject.getString("floorName");
		forumDetail.isEdit = aJsonObject.getString("isEdit");
		forumDetail.terminal = aJsonObject.getString("terminal");
		forumDetail.imagePath = aJsonObject.getString("imagePath");
		forumDetail.trackInfo = aJsonObject.getString("trackInfo");
		
		if (aJsonObject.has("source")) {
			forumDetail.source = aJsonObject.getString("source");
		}
		
		// Only replies is checked, yet views, support and oppose are read as well, so when replies
		// is present all four keys must be.
		if (aJsonObject.has("replies")) {
			forumDetail.replies = aJsonObject.getString("replies");
			forumDetail.views = aJsonObject.getString("views");
			forumDetail.support = aJsonObject.getString("support");
			forumDetail.oppose = aJsonObject.getString("oppose");
		}
		
		// When the key is absent, the field keeps ForumDetail's initial value, and that value
		// still drives the branch below.
		if (aJsonObject.has("gexingType")) {
			forumDetail.gexingType = aJsonObject.getString("gexingType");
		} 
		// 贴图
		if ("1".equals(forumDetail.gexingType)) {
			forumDetail.imgList = ForumUtils.fetchImgView(aJsonObject);
		} else if ("2".equals(forumDetail.gexingType)) {
			forumDetail.resList = ForumUtils.fetchResInfoView(aJsonObject);
		} else if ("3".equals(forumDetail.gexingType)) {
			JSONObject gexingData = aJsonObject.getJSONObject("gexingData");
			forumDetail.res = ForumUtils.fetchResourceInfo(gexingData);
		}
		
		return forumDetail;
	}
}
