/*
 * Serializable holder for one gift pack entry in a gift list. Every field is a public String that
 * parsers assign directly. Each field starts as empty text except time and des, which start as
 * "Loading".
 */
package com.rallara.protocal.parse.flgame.gift;

import java.io.Serializable;

/**
 * 礼包列表信息
 *
 */
public class GiftListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
    /**
     * 礼包id
     */
    public String qid="";
    /**
     * 礼包名称
     */
    public String subject="";
    /**
     * 是否可以领取1：可以领取0：不可以领取
     */
    public String isGetNumber="";
    public String resourceInfo="";
    /**
     * 礼包图标地址
     */
    public String iconPic ="";
    /**
     * 礼包类型,标识是游戏礼包还是玩币礼包0:游戏礼包,1:玩币礼包
     */
    public String type="";
    /**
     * 0还有X张以上,1还剩X张,2未开始,3今日已领,4没活动了
     */
    public String numberInfo="";
    /**
     * 开始时间
     */
    public String time="Loading";
    /**
     * 道具说明，用于被推荐的礼包
     */
    public String des="Loading";
}
