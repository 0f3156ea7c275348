/*
 * Parses the launch-cover response. fetchData copies bgPic, beginTime and endTime from the "cover"
 * object into the cover field.
 */
package android.base.core.parse;

import android.base.core.response.Cover;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动封面的应答；没有"cover"时cover保持空对象。
 */
public class CoverGetResponse extends FlResponseBase {

	public Cover cover = new Cover();

	public CoverGetResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		// A missing key throws here. Fields read before it keep their new values, and the
		// exception is only printed.
		try {
			if (iRootJsonNode.has("cover")) {
				JSONObject coverNode = iRootJsonNode.getJSONObject("cover");
				cover.bgPic = coverNode.getString("bgPic");
				cover.beginTime = coverNode.getString("beginTime");
				cover.endTime = coverNode.getString("endTime");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
