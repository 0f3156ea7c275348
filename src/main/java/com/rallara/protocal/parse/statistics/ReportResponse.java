package com.rallara.protocal.parse.statistics;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 统计上报的应答，结果只看result。
 */
public class ReportResponse extends EmptyDataResponse {

	public ReportResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
