/*
 * Serializable holder of one post with its text, sort key, dates, opt counters, a Member and a
 * Forum object. images keeps plain strings while imgList keeps ImageInfo records, and both lists
 * start empty.
 */
package android.base.core.forum.response;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumPost implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String content = "";
	public String sort = "";
	public String createdDate = "";
	public String updateAt = "";
	public String reply_pid = "";
	public String id = "";
	public String isreply = "";
	public String opt = "";
	public String optUseful = "";
	public String optUnuseful = "";
	public Member member = new Member();
	public Forum forum = new Forum();
	
	public ArrayList<String> images = new ArrayList<String>(); 
	public ArrayList<ImageInfo> imgList = new ArrayList<ImageInfo>();
}
