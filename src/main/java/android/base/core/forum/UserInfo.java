/*
 * Serializable holder for one user's profile and level progress, filled by UserInfoResponse; every
 * field starts as an empty string, so a field that was never read is empty rather than null.
 */
package android.base.core.forum;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 用户ID */
	public String uuid = "";
	/** 昵称 */
	public String nickname = "";
	/** 性别 */
	public String gender = "";
	/** 等级 */
	public String level = "";
	/** 等级名称 */
	public String levelName = "";
	/** 积分 */
	public String credits = "";
	/**
	 * Filled from the nested barInfo object's start key, as end below is from its end key.
	 */
	public String start = "";
	/** 进度条百分比 */
	public String creditsPercent = "";
	public String end = "";
	/** 距离升级所需积分 */
	public String nextGroupNeedCredits = "";
	/** 用户头像URL */
	public String userface = "";
	/** 签名 */
	public String signature = "";

}
