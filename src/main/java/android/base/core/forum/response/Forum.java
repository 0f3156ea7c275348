/*
 * Serializable holder of one entry with text, dates, opt counters, a Member and a list of image
 * strings; every reference starts non-null, so a new instance can be read without null checks.
 */
package android.base.core.forum.response;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;

public class Forum implements Serializable {
	private static final long serialVersionUID = 1L;
	public String content = "";
	public String createdDate = "";
	public String forumId = "";
	public String id = "";
	public String opt = "";
	public String optUseful = "";
	public String optUnuseful = "";
	public String isreply = "";
	public String reply_pid = "";
	public String updateAt = "";
	public Member member = new Member();
	public ArrayList<String> images = new ArrayList<String>(); 
	
}
