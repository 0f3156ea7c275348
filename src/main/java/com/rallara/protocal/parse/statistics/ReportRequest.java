/*
 * Turns the queued reports list into a JSON array holding one object per Report, each with its
 * four string fields. The array is sent together with reportTime under the report/userAction
 * action.
 */
package com.rallara.protocal.parse.statistics;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;
import com.rallara.protocal.parse.entity.statistics.Report;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为统计上报：reports逐条发送，reportTime为上报时刻（秒）。
 */
public class ReportRequest extends FlRequestBase {

	public ArrayList<Report> reports = new ArrayList<Report>();

	public String reportTime = "";

	public ReportRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "report/userAction";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfo = null;
		try {
			JSONArray reportArray = new JSONArray();
			// Order is kept, so array index i is reports.get(i); an empty list sends an empty
			// array, not null.
			for (Report report : reports) {
				JSONObject reportNode = new JSONObject();
				reportNode.put("code", report.code);
				reportNode.put("actSeq", report.actSeq);
				reportNode.put("timeDiff", report.timeDiff);
				reportNode.put("session_id", report.session_id);
				reportArray.put(reportNode);
			}
			// Built after the loop, so a failure on any single report returns null rather than a
			// partial batch.
			commandInfo = new JSONObject();
			commandInfo.put("reports", reportArray);
			commandInfo.put("reportTime", reportTime);
		} catch (JSONException e) {
			e.printStackTrace();
			commandInfo = null;
		}
		return commandInfo;
	}

}
