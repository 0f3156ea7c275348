/*
 * Serializable post record nested in ForumPost. Member and images start non-null, so readers need
 * no null checks unless a caller replaces them.
 */
package com.rallara.protocal.parse.raiders.response;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回复所针对的原帖（ForumPostListResponse的"form"节点）。
 */
public class Forum implements Serializable {
	private static final long serialVersionUID = 1L;
	public String content = "";
	public String createdDate = "";
	public String id = "";
	public String opt = "";
	public String optUseful = "";
	public String optUnuseful = "";
	public Member member = new Member();
	public ArrayList<String> images = new ArrayList<String>();
}
