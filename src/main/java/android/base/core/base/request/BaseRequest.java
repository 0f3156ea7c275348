/*
 * Serializable holder for the download URL, column ID and sort value given to download requests.
 */
package android.base.core.base.request;

import java.io.Serializable;

/**
 * 请求参数统一
 * 
 */
public class BaseRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String downloadUrl = "";// 下载地址
	public String columnId = "";// 版例ID
	public int sort;
}
