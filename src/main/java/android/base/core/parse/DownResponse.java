/*
 * Adds no fields or parsing to its base, so callers read only what EmptyDataResponse provides.
 */
package android.base.core.parse;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.EmptyDataResponse;

/**
 * 下载开始、结束、取消的应答，结果只看result。
 */
public class DownResponse extends EmptyDataResponse {

	public DownResponse(DataCollection dataSource) {
		super(dataSource);
	}

}
