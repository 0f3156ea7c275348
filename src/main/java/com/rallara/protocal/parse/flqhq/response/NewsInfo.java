/*
 * Serializable news detail record of five strings, all empty until filled.
 */
package com.rallara.protocal.parse.flqhq.response;

import java.io.Serializable;

/**
 * 资讯详情。
 */
public class NewsInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String content = "";
	public String newsimage = "";
	public String source = "";
	public String time = "";
	public String title = "";

}
