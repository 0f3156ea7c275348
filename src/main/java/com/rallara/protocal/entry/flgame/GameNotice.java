/*
 * Plain holder of seven notice counters, all public ints that stay zero until a caller fills them.
 */
package com.rallara.protocal.entry.flgame;

/**
 * 各类提示计数（活动、公告、系统、反馈、升级、下载中、已下载）。
 */
public class GameNotice {

	public int active_notice = 0;
	public int news_notice = 0;
	public int system_notice = 0;
	public int feedback_notice = 0;
	public int upgrade_notice = 0;
	public int down_notice = 0;
	public int hasDown_notice = 0;

}
