/*
 * Keeps user-action records in a shared in-memory list and uploads them in batches to the
 * action-log address. saveUserAction appends a record and starts an upload when the list size
 * reaches a threshold, and doQuitUserAction flushes whatever is left. Each upload sends a snapshot
 * of the list, and onResult removes exactly that snapshot after a successful reply.
 */
package cn.rallara.game.statistics;

import android.content.Context;

import cn.rallara.game.app.App;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.entity.statistics.Report;
import com.rallara.protocal.parse.statistics.ReportRequest;
import com.rallara.protocal.parse.statistics.ReportResponse;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DataEngine implements NetDataCallBack {

	public static final String LOG_ACTION_ACTIVE = "active";
	public static final String LOG_ACTION_PUSH = "push";
	/**
	 * code is a per-instance counter that numbers each saved action starting from 1.
	 */
	public int code = 0;
	/**
	 * Static list shared by all callers; a successful report response removes only the entries its
	 * request sent, so failed sends keep theirs and actions saved meanwhile wait for the next send.
	 */
	public static ArrayList<Report> reports = new ArrayList<Report>();
	private static DataEngine instance;
	private static boolean isFirstThreeStep = true;
	
	private Context mContext;

	private DataEngine(Context context) {
		this.mContext = context;
	}
	
	public static DataEngine getInstance(Context context) {
		if (instance == null) {
			instance = new DataEngine(context);
		}
		return instance;
	}
	
	public void saveUserAction(int trunk, int leaf) {
		code++;
		Report report = new Report();
		report.code = String.valueOf(code);
		// trunk and leaf are joined as text, so trunk 22 with leaf 14 gives "2214". timeDiff is in
		// seconds since the epoch.
		report.actSeq = String.valueOf(trunk) + leaf;
		report.timeDiff = String.valueOf(System.currentTimeMillis()/1000);
		report.session_id = String.valueOf(App.session_id);
		synchronized (reports) {
			reports.add(report);
		}
		
		// The first upload of the process fires when the list size reaches a multiple of 3, and
		// later uploads fire at multiples of 5. Because sent entries leave the list on success,
		// after three are removed the next send comes once five more are saved.
		if (isFirstThreeStep) {
			if (reports.size() % 3 == 0) {
				requestUserAction();
				isFirstThreeStep = false;
			}
		} else {
			if (reports.size() % 5 == 0) {
				requestUserAction();
			}
		}
	}
	
	/**
	 * 在程序退出时，提交保存的用户行为(防止遗漏)
	 */
	public void doQuitUserAction() {
		// The check skips sending an empty batch.
		if (!reports.isEmpty()) {
			requestUserAction();
		}
	}
	
	private void requestUserAction() {
		NetDataEngine mDataEngine = new NetDataEngine(this, mContext);
		DataCollection mDataCollection = new DataCollection(mContext);
		ReportRequest request = new ReportRequest(mDataCollection);
		// Hands over a copy, so actions saved while the request is in flight are not taken as sent.
		synchronized (reports) {
			request.reports = new ArrayList<Report>(reports);
		}
		request.reportTime = String.valueOf(System.currentTimeMillis()/1000);
		request.setmUrl(UrlDef.getActionLogUrl());
		mDataEngine.setmRequest(request);
		ReportResponse response = new ReportResponse(mDataCollection);
		// The response shares the request's list, so onResult removes only what was sent.
		response.reports = request.reports;
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		if (aData instanceof ReportResponse) {
			synchronized (reports) {
				reports.removeAll(((ReportResponse) aData).reports);
			}
		}
	}

	/**
	 * Errors leave the entries in the list for the next upload.
	 */
	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}
	
}
