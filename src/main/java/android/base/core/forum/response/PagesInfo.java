/*
 * Serializable paging state kept as Strings, with both page values defaulting to "1".
 */
package android.base.core.forum.response;

import java.io.Serializable;

public class PagesInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String curpage = "1";
	public String totalPages = "1";
}
