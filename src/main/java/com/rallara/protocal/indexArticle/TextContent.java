/*
 * Serializable record of a comment with string fields that default to empty, plus two Member
 * objects, member and replyMember, that are created with the record so neither starts null.
 */
package com.rallara.protocal.indexArticle;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;

/**
 * 文章评论实体类
 */
public class TextContent implements Serializable {

	private static final long serialVersionUID = 1L;

	public String c_content = "";
	public String c_date = "";
	public String c_id = "";
	public String c_member_id = "";
	public String c_type = "";
	public String c_uid = "";
	public Member member = new Member();
	public String related_id = "";
	public Member replyMember = new Member();
	public String reply_comment = "";
	public String reply_id = "";

}
