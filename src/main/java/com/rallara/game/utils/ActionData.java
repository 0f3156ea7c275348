/*
 * Serializable bundle of ids, text, images and a navigation type, passed between screens as an
 * Intent extra under RAIDERS_FRAGMENT_DATA by IntentUtil. String fields start empty or "0" rather
 * than null, while the list fields and object references start null, so readers must check those
 * for null.
 */
package com.rallara.game.utils;

import android.base.core.forum.response.Article;
import android.base.core.forum.response.ImageInfo;

import com.rallara.protocal.entry.ucenter.Member;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionData implements Serializable {
	/**
	 * Fixed so serialized instances stay compatible across field changes that Java serialization
	 * tolerates.
	 */
	private static final long serialVersionUID = 1L;
	public String title = "";
	public String titleRightText = "";
	public String fid = "";
	public String tid = "";
	public String pid = "";
	public String commentPid = "0";
	public String newsId = "";
	public String itemId = "";
	public String content = "";
	public String qid = "";
	public int answerTimes = 0;
	public int position = 0;
	public int titleImageid = 0;
	// ImageInfo（包含图片地址）拍摄图片
	public List<String> urls = null;
	// 拍摄图片/相册图片
	public ArrayList<ImageInfo> imagesData = null;
	// 作者
	public Member member;
	public FragmentAction fragmentAction;
	public Article article;
	public String id = "";
	public String url = "";
	public int firstpageType = 0;
	public String commentNum = "0";
	public int newlyAddNum = 0;
	
	//识别这个是否是攻略
	public boolean isResource = false;

}
