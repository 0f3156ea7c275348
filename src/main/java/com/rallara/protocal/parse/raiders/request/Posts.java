/*
 * Serializable holder for a forum post to be sent. The constructor sets the text fields to "" and
 * typeId to "0", while images stays null until assigned.
 */
package com.rallara.protocal.parse.raiders.request;

import java.io.Serializable;
import java.util.ArrayList;

public class Posts implements Serializable {
	private static final long serialVersionUID = 1L;
	public String content;
	public String title;
	public String typeId;
	public String isreply;
	public String reply_pid;
	public ArrayList<String> images;
	public String topicId;
	
	public Posts(){
		content="";
		title="";
		typeId="0";
		isreply="";
		reply_pid="";
		topicId="";
	}
}
