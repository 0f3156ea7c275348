/*
 * Request for the "download/cancel" action whose command JSON holds downloadUrl and columnId. Both
 * start as empty strings, and that is what is sent for a field the caller never assigns.
 */
package android.base.core.parse;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlRequestBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DownCancelRequest extends FlRequestBase {
	
	public String downloadUrl = "";
	
	public String columnId = "";
	
	public DownCancelRequest(DataCollection dataSource) {
		super(dataSource);
		mAction = "download/cancel";
	}

	@Override
	protected JSONObject getCommandInfo() {
		JSONObject commandInfoJSONObj = null;
		try {
			commandInfoJSONObj = new JSONObject();
			commandInfoJSONObj.put("downloadUrl", downloadUrl);
			commandInfoJSONObj.put("columnId", columnId);
			
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the method returns null instead of a partly filled object.
			commandInfoJSONObj = null;
		}
		return commandInfoJSONObj;
	}

}
