/*
 * Statistics reply that carries back, in reports, the batch it answers, so the caller can tell
 * which records the result applies to.
 */
package com.rallara.protocal.parse.statistics;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;
import com.rallara.protocal.parse.entity.statistics.Report;

import java.util.ArrayList;

/**
 * 统计上报的应答，结果只看result。
 */
public class ReportResponse extends EmptyDataResponse {

	/** The reports the request sent, set by the sender; a success removes these from the queue. */
	public ArrayList<Report> reports = new ArrayList<Report>();

	public ReportResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
