/*
 * Parses the activation response by copying the top-level "uid" string into uid during fetchData.
 */
package android.base.core.parse;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;

/**
 * 用户激活应答，uid为服务器分配的用户号
 */
public class UserActiveResponse extends FlResponseBase {

	/**
	 * Stays an empty string when the response has no "uid", so callers can test for emptiness
	 * instead of null.
	 */
	public String uid = "";

	public UserActiveResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			if (iRootJsonNode.has("uid")) {
				uid = iRootJsonNode.getString("uid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
