/*
 * Serializable holder of post text and identifiers; every field except attach starts non-null, fid
 * at "0".
 */
package android.base.core.forum.request;

import java.io.Serializable;

public class Posts implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String content = "";
	public String subject = "";
	public String fid = "0";
	public String tid ="";
	public String pid = "";
	public String attach;
}
