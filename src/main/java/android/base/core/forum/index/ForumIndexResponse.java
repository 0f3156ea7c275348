/*
 * Parses the forum index reply into IndexInfo entries, one per element of forumIndexList; if the
 * array is absent, the list stays empty.
 */
package android.base.core.forum.index;

import android.base.core.forum.response.IndexInfo;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumIndexResponse extends FlResponseBase{

	public ArrayList<IndexInfo> forumIndexList = new ArrayList<>();
	
	
	public ForumIndexResponse(DataCollection response) {
		super(response);
	}

	@Override
	protected void fetchData() {
		try {
			// A JSONException stops the loop, so entries parsed before the bad element stay in
			// forumIndexList and the rest are dropped.
			if(iRootJsonNode.has("forumIndexList")) {
				fetchIndexListArray();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void fetchIndexListArray() throws JSONException {
		JSONArray jsonArray = iRootJsonNode.getJSONArray("forumIndexList");
		int length = jsonArray.length();
		for(int i=0; i<length; i++) {
			IndexInfo indexInfo = fetchIndexList(jsonArray.getJSONObject(i));
			forumIndexList.add(indexInfo);
		}
	}
	
	/**
	 * Static, so a single index object can be parsed elsewhere. All seven keys are required and
	 * each is stored as a string, so one missing key throws and fails the element.
	 */
	public static IndexInfo fetchIndexList(JSONObject object) throws JSONException {
		IndexInfo indexInfo = new IndexInfo();
		indexInfo.fid = object.getString("fid");
		indexInfo.forumIcon = object.getString("forumIcon");
		indexInfo.forumName = object.getString("forumName");
		indexInfo.forumDesc = object.getString("forumDesc");
		indexInfo.forumThreads = object.getString("forumThreads");
		indexInfo.forumPosts = object.getString("forumPosts");
		indexInfo.forumLastPostTime = object.getString("forumLastPostTime");
		return indexInfo;
	}
}
