/*
 * Serializable holder of string fields for a comment; each field starts as an empty string rather
 * than null.
 */
package com.rallara.protocal.indexArticle;

import java.io.Serializable;

/**
 * 文章评论实体类
 */
public class TextComment implements Serializable {

	private static final long serialVersionUID = 1L;

	public String c_uid = "";
	public String c_member_id = "";
	public String c_content = "";
	public String c_type = "";
	public String related_id = "";
	public String reply_id = "";
	public String pageNum = "";

}
