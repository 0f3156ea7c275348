/*
 * Parses a gift list reply into two lists of GiftListInfo. Entries under giftpackList go to
 * giftpackLists tagged with type "0", and entries under otherGiftpackList go to otherGiftpackList
 * tagged with type "1". fetchData checks each key separately, so either array may be absent and
 * its list then stays empty. Both loops use fetchGiftpackItem for the fields of each entry.
 */
package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表响应
 *
 */
public class GiftListResponse extends FlResponseBase {
	
    /**
     * Both lists are created in the constructor, so callers get an empty list rather than null
     * when the reply has no matching array.
     */
    public ArrayList<GiftListInfo> giftpackLists;
    public ArrayList<GiftListInfo> otherGiftpackList;
    
	public GiftListResponse(DataCollection dataSource) {
		super(dataSource);
        giftpackLists = new ArrayList<GiftListInfo>();
        otherGiftpackList = new ArrayList<GiftListInfo>();
	}

    @Override
	protected void fetchData() {
        try {
            // One catch covers both arrays. A bad entry in giftpackList therefore also skips
            // otherGiftpackList, and entries already added stay in their lists.
            if(iRootJsonNode.has("giftpackList")){
                fetchGiftpackList();
            }
            if(iRootJsonNode.has("otherGiftpackList")){
                fetchOtherGiftpackList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

    private void fetchGiftpackList() throws JSONException{
        JSONArray giftpackListArray = iRootJsonNode.getJSONArray("giftpackList");
        int length = giftpackListArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = giftpackListArray.getJSONObject(i);
            GiftListInfo info = fetchGiftpackItem(jsonObject);
            // The type code comes from which array held the entry, not from the JSON. GiftListInfo
            // documents 0 as a game gift pack and 1 as a coin gift pack.
            info.type = "0";
            giftpackLists.add(info);
        }
    }
    
    private void fetchOtherGiftpackList() throws JSONException{
        JSONArray otherGiftpackListArray = iRootJsonNode.getJSONArray("otherGiftpackList");
        int length = otherGiftpackListArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = otherGiftpackListArray.getJSONObject(i);
            GiftListInfo info = fetchGiftpackItem(jsonObject);
            info.type = "1";
            otherGiftpackList.add(info);
        }
    }
    
    /**
     * getString throws JSONException when a key is absent, so all six keys must be present in each
     * entry. time and des are not read here and keep "Loading".
     */
    private GiftListInfo fetchGiftpackItem(JSONObject jsonObject) throws JSONException {
        GiftListInfo info = new GiftListInfo();
        info.qid = jsonObject.getString("qid");
        info.subject = jsonObject.getString("subject");
        info.isGetNumber = jsonObject.getString("isGetNumber");
        info.resourceInfo = jsonObject.getString("resourceInfo");
        info.numberInfo = jsonObject.getString("numberInfo");
        info.iconPic = jsonObject.getString("iconPic");
        return info;
    }

}
