/*
 * Parses the upgrade-check response. fetchData copies name, downloadUrl and downloadPrompt from
 * the "version" object into the version field.
 */
package android.base.core.parse;

import android.base.core.response.Version;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本升级的应答；没有"version"时version保持空对象（即无新版本）。
 */
public class VersionUpdateResponse extends FlResponseBase {

	public Version version = new Version();

	public VersionUpdateResponse(DataCollection dataSource) {
		super(dataSource);
	}

	@Override
	protected void fetchData() {
		try {
			// All three keys must be present. A missing one throws, any later fields stay empty,
			// and the exception is only printed.
			if (iRootJsonNode.has("version")) {
				JSONObject versionNode = iRootJsonNode.getJSONObject("version");
				version.name = versionNode.getString("name");
				version.downloadUrl = versionNode.getString("downloadUrl");
				version.downloadPrompt = versionNode.getString("downloadPrompt");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
