/*
 * Builds the command body for the qianghao3/qianghaoinfo call. The only field is the qid of the
 * entry whose details are wanted.
 */
package com.rallara.protocal.parse.flgame.gift;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢号请求对象
 * 
 */
public class GrabDetailRequest extends FlRequestBase {

    /**
     * The command uses whatever value is here when getCommandInfo runs, so set it beforehand;
     * otherwise empty text is sent.
     */
    public String qid = "";

    public GrabDetailRequest(DataCollection dataSource) {
        super(dataSource);
        mAction = "qianghao3/qianghaoinfo";
    }

    @Override
    protected JSONObject getCommandInfo() {

        // JSON结构体中的'command'字段
        JSONObject commandObj = null;
        try {
            commandObj = new JSONObject();
            commandObj.put("qid", qid);
        } catch (JSONException e) {
            e.printStackTrace();
            commandObj = null;
        }
        return commandObj;
    }

}
