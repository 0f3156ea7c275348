/*
 * Serializable forum topic with counters and flags kept as strings. ParserUtil.fetchTopic fills
 * most fields, but it never sets views, replies, memberAvatar, memberName or gender, so those keep
 * the constructor's "" unless other code assigns them.
 */
package com.rallara.protocal.parse.raiders.response;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;

public class Topic implements Serializable{
	private static final long serialVersionUID = 1L;
	public String content;
	public String createdDate;
	public String forumId;
	public String id;
	public String marrow;
	public String top;
	
	public String answerTimes;
	
	public String viewTimes;
	
	public String voteuseful;
	
	public String typeId;
	public String title;
	public String isfromws;
	public String typews;
	public String views;
	public String replies;
	
	public String memberAvatar;//用户头像
	public String memberName;//用户昵称
	public String gender;
	/**
	 * Starts as an empty Member, so it is non-null before parsing.
	 */
	public Member member;
	
	/**
	 * Starts empty, and fetchTopic replaces it with a list that is empty when the reply has no
	 * "images" key.
	 */
	public ArrayList<ImageInfo> imgList;

	public Topic(){
		content="";
		createdDate="";
		forumId="";
		id="";
		marrow="";
		top="";
		
		answerTimes="";
		
		viewTimes="";
		
		voteuseful="";
		
		typeId="";
		title="";
		isfromws="";
		typews="";
		views="";
		replies="";
		
		memberAvatar="";
		memberName="";
		gender="";
		
		member=new Member();
		imgList=new ArrayList<ImageInfo>();
	}
}
