/*
 * Serializable article-style record combining Strings, a list of Image objects, a list of Resource
 * objects and a Member. Every String starts empty, and both lists and the member are created up
 * front, so a fresh instance holds no null references.
 */
package android.base.core.forum.response;

import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String a_content = "";
	public String a_createdate = "";
	public String a_id = "";
	public String a_logo = "";
	/**
	 * Counts such as a_openCount and attitudeCount are stored as text, so callers must parse them
	 * before doing arithmetic.
	 */
	public String a_openCount = "";
	public String a_summary = "";
	public String a_tagName = "";
	public String a_title = "";
	public String a_top = "";
	public String a_type = "";
	public String a_update_uuid = "";
	public String attitudeCount = "";
	public ArrayList<Image> images = new ArrayList<Image>();
	public Member member = new Member();
	public String pk_Agree_Num = "";
	public String pk_NotAgree_Num = "";
	public ArrayList<Resource> resources = new ArrayList<Resource>();
	public String shareLink = "";
	public String shareText = "";
	public String wf_AddDate = "";
	public String wf_SeqId = "";
	
	public String support = "";
	public String oppose = "";
}
