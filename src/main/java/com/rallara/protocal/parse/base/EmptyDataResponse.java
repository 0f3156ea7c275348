/*
 * Response base whose fetchData reads nothing, so subclasses carry only what the base class
 * parses.
 */
package com.rallara.protocal.parse.base;

import com.rallara.protocal.info.base.DataCollection;

/**
 * 只有公共部分（command、result、serviceInfo、properties）的应答
 */
public class EmptyDataResponse extends FlResponseBase {

	public EmptyDataResponse(DataCollection aDataCollection) {
		super(aDataCollection);
	}

	@Override
	protected void fetchData() {
	}

}
