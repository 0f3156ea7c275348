/*
 * Serializable holder for one game's download details. It is filled from the "downloadInfo" JSON
 * object in NewsInfoResponse.
 */
package com.rallara.protocal.base.response;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

	/**
	 * Fixed version so serialized instances stay readable while fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/* 游戏id */
	public String itemId = "";
	/* 文件大小 */
	public String size = "0";
	/* 包名 */
	public String packageName = "";
	/* 版本 */
	public String version = "";

	/**
	 * Download address of the package. Empty until parsed.
	 */
	public String downUrl = "";
	/* 游戏名字 */
	public String name = "";
	/* 是否下载（1为下载） */
	public String isDownLoad = "";
	/* 是否控制下载（1未控制） */
	public String controldownload = "";
	/* 图标 */
	public String icon = "";

}
