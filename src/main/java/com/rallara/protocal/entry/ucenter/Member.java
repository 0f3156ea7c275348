/*
 * Serializable user profile in which every field, counts and ids included, is a String defaulting
 * to empty. Readers therefore never see null unless a caller assigns it.
 */
package com.rallara.protocal.entry.ucenter;

import java.io.Serializable;

/**
 * 用户信息实体类，字段与ParserUtil.fetchMember读取的键一致，默认均为空串。
 */
public class Member implements Serializable {

	/**
	 * Fixed at 1; changing it stops instances serialized with this value from being read back.
	 */
	private static final long serialVersionUID = 1L;
	public String accountCounts = "";
	public String accountType = "";
	public String birthdate = "";
	public String bookCounts = "";
	public String cityid = "";
	public String displayNickname = "";
	public String displayUserface = "";
	public String email = "";
	public String friendCounts = "";
	public String gameCounts = "";
	public String gender = "";
	public String isChecked = "";
	public String mobilenum = "";
	public String nickname = "";
	public String provinceid = "";
	public String signature = "";
	public String sourceid = "";
	public String userface = "";
	public String username = "";
	public String uuid = "";

}
