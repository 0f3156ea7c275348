/*
 * Serializable resource description with name, size, version, package and download values, all
 * Strings that start empty and so are never null.
 */
package android.base.core.forum.response;

import java.io.Serializable;

public class ResInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name = "";
	public String logourl = "";
	public String desc = "";
	public String size = "";
	public String version = "";
	public String packageName = "";
	public String itemid = "";
	public String downCount = "";
	public String downUrl = "";
	public String floderType = "";
	
}
