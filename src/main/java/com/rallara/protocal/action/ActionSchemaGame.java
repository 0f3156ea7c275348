/*
 * Holds the relative action paths for game-side requests; request classes copy one into mAction in
 * their constructor. CheckExistRequest uses ACTION_CHECK_EXIST, NewsInfoRequest uses
 * ACTION_NEWS_INFO and PushNoticeRequest uses ACTION_PUSH_NOTIFY. Paths are grouped by prefix:
 * "gameCenter/", "qianghao3/", "resource/", "message/", "push/", "client/" and "activity/".
 * ACTION_NGRAB and ACTION_QIANGHAO_INFO hold the same string, "qianghao3/qianghaoinfo", so a
 * request built from either reaches the same endpoint. Comparing actions by value therefore cannot
 * tell those two apart. "qianghao3/newsinfo" here is a different path from "resource/newsinfo" in
 * ActionSchemaForum.
 */
package com.rallara.protocal.action;

public class ActionSchemaGame {
	/* 我的游戏 */
	public static final String ACTION_GAME_CENTER_MYGAME = "gameCenter/myGame";
	/* 根据id换取该栏目下的数据 */
	public static final String ACTION_GAME_CENTER_COLUM = "gameCenter/column";
	/* 更新列表接口 */
	public static final String ACTION_GAME_CENTER_UPDATE = "gameCenter/update";
	/* 游戏中心首页 */
	public static final String ACTION_GAME_CENTER_TOP = "gameCenter/top";
	/* 私人订制接口 */
	public static final String ACTION_GAME_CENTER_RECOMMEND = "gameCenter/recommend";
	/* 排行，标签，专题，开测游戏 */
	public static final String ACTION_GAME_CENTER_LIST = "gameCenter/list";
	/* 游戏预约 */
	public static final String ACTION_GAME_BOOK = "gameCenter/bookGame";
	/* 游戏预约列表接口 */
	public static final String ACTION_GAME_BOOK_LIST = "gameCenter/bookGameList";
	/* 单个资源信息 */
	public static final String ACTION_GAME_CENTER_RESOURCE = "gameCenter/resource";
	/* 分享地址相关资源信息 */
	public static final String ACTION_GAME_CENTER_RES_DETAIL = "gameCenter/resDetail";
	/* 作者id（福利、资讯、礼包） */
	public static final String ACTION_GAME_CENTER_AUTHOR_INFO = "gameCenter/authorInfo";

	/* 游戏详情页 */
	public static final String ACTION_GAME_DETAIL = "qianghao3/gameinfo";
	/* 开服列表 */
	public static final String ACTION_KAIFU_LIST = "qianghao3/gameserverlist";
	/* 开服详情 */
	public static final String ACTION_KAIFU_INFO = "qianghao3/gameserverinfo";
	/* 资讯列表 */
	public static final String ACTION_NEWS_LIST = "qianghao3/newslist";
	/* 资讯详情 */
	public static final String ACTION_NEWS_INFO = "qianghao3/newsinfo";
	/* 飞流抢号列表 */
	public static final String ACTION_QIANGHAO_LIST = "qianghao3/qianghaolist";
	/* 飞流抢号详情 */
	public static final String ACTION_QIANGHAO_INFO = "qianghao3/qianghaoinfo";
	/* 我的抢号 */
	public static final String ACTION_USER_QIANGHAO = "qianghao3/userqianghao";

	/* 抢号 */
	public static final String ACTION_NGRAB = "qianghao3/qianghaoinfo";
	/* 删除抢号 */
	public static final String ACTION_QIANGHAO_DELUSERQH = "qianghao3/deluserqh";
	/* 开测游戏列表 */
	public static final String ACTION_GRAB = "syjh/action";

	/* 游戏礼包 */
	public static final String ACTION_GIFT_LIST = "resource/giftpack";
	/* 攻略信息 */
	public static final String ACTION_STRATEGY_INFO = "strategy/strategyInfo";
	/* 更多游戏 */
	public static final String ACTION_MOREGAME = "resource/list";
	/* 新手攻略 */
	public static final String ACTION_RAIDERS_LIST = "resource/gonglve";
	/* 获取消息提示 */
	public static final String ACTION_MESSAGE_LIST = "message/msglist";
	/* 瓦解，设置消息提示 */
	public static final String ACTION_MESSAGE_STATUS = "message/flgcmsgstatus";
	/* 注册推送 */
	public static final String ACTION_PUSH_REG = "push/reg";
	/* 打开推送 */
	public static final String ACTION_PUSH_OPEN = "push/open";
	/* 接接推送消息 */
	public static final String ACTION_PUSH_MESSAGE = "push/pushMessage";
	/* 获取系统通知 */
	public static final String ACTION_PUSH_NOTIFY = "push/notifyMessage";
	/* 程序升级检测 */
	public static final String ACTION_CLIENT_REPORT = "client/report";
	/* 判断程序是否已经打开 */
	public static final String ACTION_CHECK_EXIST = "activity/hello";
	/* 首页游戏推荐 */
	public static final String ACTION_HOME_LIST = "resource/listById";
	/* 添加支持 */
	public static final String ACTION_RESOURCE_ADDFEEL = "resource/addfeel";
	/* 添加好评 */
	public static final String ACTION_RESOURCE_ADDFUN = "resource/addhaoping";

	/**
	 * Public no-argument constructor. It sets no state, because every member is a static constant
	 * read without an instance.
	 */
	public ActionSchemaGame() {
	}
}
