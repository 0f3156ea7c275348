/*
 * Fills one GrabDetailInfo from the qianghaoInfo object in a detail reply. fetchData parses only
 * when that key exists; otherwise grabDetailInfo keeps the empty strings it was built with. Seven
 * fields are copied, and the rest of GrabDetailInfo keeps its defaults.
 */
package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢号详情响应返回对象
 * 
 */
public class GrabDetailResponse extends FlResponseBase {

    public GrabDetailInfo grabDetailInfo;

    public GrabDetailResponse(DataCollection dataSource) {
        super(dataSource);
        grabDetailInfo = new GrabDetailInfo();
    }

    @Override
    protected void fetchData() {
        try {
            if (iRootJsonNode.has("qianghaoInfo")) {
                fetchGrabDetailInfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are assigned one at a time, so a missing key throws partway and leaves the earlier
     * fields set. For example, with no isYuding key, currentStatus, description, icon and
     * isGetNumber are filled while itemId and qid stay empty.
     */
    private void fetchGrabDetailInfo() throws JSONException {
        JSONObject jsonObject = iRootJsonNode.getJSONObject("qianghaoInfo");
        grabDetailInfo.currentStatus = jsonObject.getString("currentStatus");
        grabDetailInfo.description = jsonObject.getString("description");
        grabDetailInfo.icon = jsonObject.getString("icon");
        grabDetailInfo.isGetNumber = jsonObject.getString("isGetNumber");
        grabDetailInfo.isYuding = jsonObject.getString("isYuding");
        grabDetailInfo.itemId = jsonObject.getString("itemId");
        grabDetailInfo.qid = jsonObject.getString("qid");
    }
}
