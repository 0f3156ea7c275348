/*
 * Serializable holder for the fields of one downloadable resource. Every String field starts as ""
 * and both preview lists start empty, so a freshly built object needs no null checks. Counts,
 * prices, sizes and image dimensions are stored as text and must be parsed before any arithmetic.
 */
package com.rallara.protocal.entry.fldownload;

import java.io.Serializable;
import java.util.ArrayList;

public class Resource implements Serializable {

	/**
	 * Java deserialization does not run field initializers. A field added later, without a change
	 * to this UID, therefore reads as null rather than "" when older serialized data is loaded.
	 */
	private static final long serialVersionUID = 1L;
	// 说明
	public String brief = "";
	// 展示位id
	public String columnId = "";
	// 展示位类型
	public String columnType = "";
	// 评论数
	public String commentCount = "";
	// 下载数
	public String downCount = "";
	// 下载地址
	public String downloadUrl = "";
	public String elementApn = "";
	public String elementDesc = "";
	public String elementType = "";
	public String floderType = "";
	
	public String imageHeigth = "";
	public String imageWidth = "";
	public String isAttention = "";
	// 资源id
	public String itemId = "";
	// 等级
	public String level = "";
	// 用户喜欢数
	public String likeCount = "";
	// 资源logo
	public String logourl = "";
	// 资源名称
	public String name = "";
	// 用户不喜欢数
	public String notLikeCount = "";
	// 资源原价
	public String oldPrice = "";
	// 资源包名
	public String packageName = "";
	
	public String payInfo = "";
	// 预览图
	public ArrayList<String> preview = new ArrayList<String>();
	
	public ArrayList<String> previewSmall = new ArrayList<String>();
	
	public String recommedState = "";
	public String res_Desc = "";
	// 资源现价
	public String resourcePrice = "";
	// 资源大小
	public String size = "";
	public String shareLink = "";
	public String shareText = "";
	public String subjectPreview = "";
	public String suffix = "";
	public String updateTime = "";
	// 资源版本
	public String version = "";
}
