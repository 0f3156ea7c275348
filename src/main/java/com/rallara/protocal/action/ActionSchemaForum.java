/*
 * Holds the relative action paths that request classes place in mAction to name a server endpoint.
 * The paths cover the message center, resources, member info, the forum and user info. Each path
 * is a fixed string, and the server only recognises the exact spelling shown, so values must not
 * be edited to match their constant names.
 */
package com.rallara.protocal.action;

public class ActionSchemaForum {
	/* 消息中心（消息列表） */
	public static final String ACTION_MESSAGE_CENTER = "message/center";
	/* 消息中心（公告信息） */
	public static final String ACTION_MESSAGE_NEWS = "message/news";
	/* 消息中心（查询消息） */
	public static final String ACTION_MESSAGE_FEEDBACKS = "message/freedbacks";
	/* 消息中心（添加反馈） */
	public static final String ACTION_MESSAGE_ADD_FEEDBACKS = "message/addFreedback";

	/* 攻略（攻略信息接口） */
	public static final String ACTION_RESOURCE_STRATEGIES = "resource/strategies";
	/* 飞流导航（飞流导航接口） */
	public static final String ACTION_RESOURCE_RALLARA_APP = "resource/rallaraApp";
	/* 新闻（新闻） */
	public static final String ACTION_RESOURCE_NEWSINFO = "resource/newsinfo";
	/* 讨论添加接口 */
	public static final String ACTION_RESOURCE_ADD_DISCUSS = "resource/addDicuss";
	/* 讨论列表接口 */
	public static final String ACTION_RESOURCE_DICUSS_LIST = "resource/discussList";

	/* 会员信息 */
	public static final String ACTION_MEMBER_MODIFY_INFO = "member/modifyInfo";

	/**
	 * Forum endpoints below share the "forum/" prefix. The last two use "user/" even though their
	 * names say FORUM.
	 */
	public static final String ACTION_FORUM_ANSWERED_LIST = "forum/answeredList";
	public static final String ACTION_FORUM_MINE_LIST = "forum/mineList";
	public static final String ACTION_FORUM_POST_LIST = "forum/postList";
	public static final String ACTION_FORUM_GRID_TOPIC = "forum/forumindex";
	public static final String ACTION_FORUM_LIST_TOPIC = "forum/threads";
	public static final String ACTION_FORUM_DETAIL_TOPIC = "forum/display";
	public static final String ACTION_FORUM_ADD_TOPIC = "forum/post";
	/**
	 * Both reply actions carry the spelling "replay" in their path; the server matches on the
	 * string, not on the constant name.
	 */
	public static final String ACTION_FORUM_ADD_REPLY = "forum/replay";
	public static final String ACTION_FORUM_ADD_REREPLY = "forum/rereplay";
	/**
	 * User profile lookup and edit live under "user/" rather than "forum/".
	 */
	public static final String ACTION_FORUM_USER_INFO = "user/userinfo";
	public static final String ACTION_FORUM_CHANGE_INFO = "user/edit";

}
