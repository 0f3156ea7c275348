/*
 * Response to the check-exist request; all parsing is left to EmptyDataResponse.
 */
package com.rallara.protocal.base.response;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

public class CheckExistResponse extends EmptyDataResponse {

	public CheckExistResponse(DataCollection iDataSource) {
		super(iDataSource);
	}

}
