/*
 * Turns the resource array of a resource/list reply into Resources objects, appended to resources
 * in array order. fetchData parses only when the resource key exists. fetchResource maps the
 * fields of each JSON entry onto one Resources object.
 */
package com.rallara.protocal.parse.flgame.moregame;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.parse.base.FlResponseBase;
import com.rallara.protocal.parse.raiders.response.Resources;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用推荐乱斗 资源响应
 */
public class MoreGameResponse extends FlResponseBase {
	
	/**
	 * Created in the constructor, so it is empty rather than null when the reply has no resource
	 * array.
	 */
	public ArrayList<Resources> resources;
	
	public MoreGameResponse(DataCollection dataSource) {
		super(dataSource);
		resources = new ArrayList<Resources>();
	}

	@Override
	protected void fetchData() {
		try {
            if(iRootJsonNode.has("resource")){
                fetchResources();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
    private void fetchResources() throws JSONException {
    	JSONArray resourcesArray = iRootJsonNode.getJSONArray("resource");
        int itemCount = resourcesArray.length();
        JSONObject jsonObject = null;
        // A missing key in any entry throws out of this loop to fetchData's catch, and entries
        // parsed before it stay in resources.
        for (int i = 0; i < itemCount; i++) {
        	jsonObject = resourcesArray.getJSONObject(i);
        	Resources resource = fetchResource(jsonObject);
            resources.add(resource);
        }
    }
    
    /**
     * Each of the seven keys is read with getString, which throws JSONException when the key is
     * absent.
     */
    private Resources fetchResource(JSONObject jsonObject) throws JSONException {
    	 Resources resource = new Resources();
         resource.downloadUrl = jsonObject.getString("downloadUrl");
         // The JSON key is size while the field is fileSize.
         resource.fileSize = jsonObject.getString("size");
         resource.itemId = jsonObject.getString("itemId");
         resource.logourl = jsonObject.getString("logourl");
         resource.name = jsonObject.getString("name");
         resource.packageName = jsonObject.getString("packageName");
         resource.floderType = jsonObject.getString("floderType");
         return resource;
    }
}
