/*
 * Serializable holder for an attitude record, with every field a String that starts empty.
 * CommentGetAttitudeResponse fills alreadyComment from the response root and the other ten fields
 * from its attitude object.
 */
package com.rallara.protocal.indexArticle;

import java.io.Serializable;

public class Attitude implements Serializable {

	private static final long serialVersionUID = 1L;
	public String alreadyComment = "";
	public String att_attidute = "";
	public String att_member_id = "";
	public String att_type = "";
	public String att_uid = "";
	public String danteng = "";
	public String diaobao = "";
	public String jiangyou = "";
	public String nimei = "";
	public String related_id = "";
	public String text_num = "";
}
