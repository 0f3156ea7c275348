/*
 * Serializable holder for the details of one grab (抢号) entry. All fields are public strings that
 * start empty until a parser assigns them.
 */
package com.rallara.protocal.parse.flgame.gift;

import java.io.Serializable;

/**
 * 抢号详情信息响应对象
 * 
 */
public class GrabDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

    public String qid = "";
    public String title = "";
    public String icon = "";
    public String noticeInfo = "";
    public String description = "";
    public String itemId = "";
    public String floderType = "";// 下载区标示
    /**
     * 0:还有,1:无,2:没活动了,3:领过
     */
    public String status = "";
    /**
     * 当前的状态信息0未开始，1开始前30分钟，2开始前10分钟，3开始，4最后1分钟，5没了
     */
    public String currentStatus = "";
    /**
     * 0 抢号 1 预定
     */
    public String isYuding = "";
    /**
     * 0 可领,1 今日已领取,2 未抢号,3 未开始
     */
    public String isGetNumber = "";
    public String numberInfo = "";

}
