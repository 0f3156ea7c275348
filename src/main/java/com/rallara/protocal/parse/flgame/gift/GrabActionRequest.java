/*
 * Builds the command body for the syjh/action call, sending the aid set by the caller as its only
 * field.
 */
package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢号点击操作
 * 
 */
public class GrabActionRequest extends FlRequestBase {

    /**
     * Read when getCommandInfo runs; if the caller never sets it, empty text is sent.
     */
    public String aid = "";

    public GrabActionRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "syjh/action";
    }

    @Override
    protected JSONObject getCommandInfo() {

        // JSON结构体中的'command'字段
        JSONObject commandObj = null;
        try {
            commandObj = new JSONObject();
            commandObj.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the method returns null instead of a partly filled object.
            commandObj = null;
        }
        return commandObj;
    }

}
