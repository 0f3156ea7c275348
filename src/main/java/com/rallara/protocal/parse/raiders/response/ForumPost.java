/*
 * Serializable reply record that embeds its author and the post it answers; every nested object
 * and list starts non-null.
 */
package com.rallara.protocal.parse.raiders.response;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子回复；图片既以字符串（images）也以ImageInfo（imgList）保存。
 */
public class ForumPost implements Serializable {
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
	/**
	 * Runs parallel to images, but nothing here keeps the two lists matched; that is up to whoever
	 * fills them.
	 */
	public ArrayList<ImageInfo> imgList = new ArrayList<ImageInfo>();
}
