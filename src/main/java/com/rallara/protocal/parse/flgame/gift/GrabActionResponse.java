/*
 * Copies a grab-action reply into a Status: the inherited tips value plus the root-level
 * numberInfo and again strings.
 */
package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;

/**
 * 抢号点击操作
 * 
 */
public class GrabActionResponse extends FlResponseBase {

    public Status status;

    public GrabActionResponse(DataCollection dataSource) {
        super(dataSource);
        status = new Status();
    }

    @Override
    protected void fetchData() {
        try {
            fetchStatus();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchStatus() throws JSONException {
        // tips is taken from the base class, not read from the JSON here.
        status.tips = tips;
        // If numberInfo is missing, getString throws after tips is set, and again keeps its empty
        // default.
        status.numberInfo = iRootJsonNode.getString("numberInfo");
        status.again = iRootJsonNode.getString("again");
    }
}
