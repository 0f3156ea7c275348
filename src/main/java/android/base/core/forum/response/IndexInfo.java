/*
 * Serializable summary of one forum listing, with thread and post counts and last post time kept
 * as empty-initialised Strings.
 */
package android.base.core.forum.response;

import java.io.Serializable;

public class IndexInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String fid = "";
	public String forumIcon = "";
	public String forumName = "";
	public String forumDesc = "";
	public String forumThreads = "";
	public String forumPosts = "";
	public String forumLastPostTime = "";
}
