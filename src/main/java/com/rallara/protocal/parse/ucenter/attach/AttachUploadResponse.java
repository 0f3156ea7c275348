/*
 * Reads the upload reply from iRootJsonNode. The values of "path" and "url" are copied when
 * present, and each field stays empty when its key is absent.
 */
package com.rallara.protocal.parse.ucenter.attach;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;

/**
 * 上传附件的应答：path为服务器保存路径（后续请求引用它），url为可访问地址。
 */
public class AttachUploadResponse extends FlResponseBase {

	/**
	 * Empty string, not null, when the reply has no "path".
	 */
	public String path = "";

	public String url = "";

	public AttachUploadResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("path")) {
				path = iRootJsonNode.getString("path");
			}
			if (iRootJsonNode.has("url")) {
				url = iRootJsonNode.getString("url");
			}
		} catch (JSONException e) {
			// A non-string value aborts the rest of fetchData, so url may stay empty if path
			// failed.
			e.printStackTrace();
		}
	}

}
