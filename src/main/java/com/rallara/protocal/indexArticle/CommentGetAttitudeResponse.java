/*
 * Parses the reply to the attitude query into a single Attitude object. fetchData is the
 * FlResponseBase hook and reads from iRootJsonNode: alreadyComment comes from the root, and the
 * other ten fields come through fetchAttitude.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentGetAttitudeResponse extends FlResponseBase {

	public CommentGetAttitudeResponse(DataCollection dataSource) {
		super(dataSource);
	}

	public Attitude attitude = new Attitude();// 用户表态信息

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("alreadyComment")) {
				attitude.alreadyComment = iRootJsonNode.getString("alreadyComment");
			}
			if (iRootJsonNode.has("attitude")) {
				fetchAttitude();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every key inside attitude is required. getString throws on the first missing key,
	 * fetchData's catch prints the error, fields assigned before the failure keep their values,
	 * and the remaining fields stay "".
	 */
	private void fetchAttitude() throws JSONException {
		JSONObject attitudeNode = iRootJsonNode.getJSONObject("attitude");
		attitude.att_attidute = attitudeNode.getString("att_attidute");
		attitude.att_member_id = attitudeNode.getString("att_member_id");
		attitude.att_type = attitudeNode.getString("att_type");
		attitude.att_uid = attitudeNode.getString("att_uid");
		
		attitude.danteng = attitudeNode.getString("danteng");
		attitude.diaobao  = attitudeNode.getString("diaobao");
		attitude.jiangyou  = attitudeNode.getString("jiangyou");
		attitude.nimei  = attitudeNode.getString("nimei");
		
		attitude.related_id = attitudeNode.getString("related_id");
		attitude.text_num = attitudeNode.getString("text_num");

	}

}
