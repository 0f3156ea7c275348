/*
 * Serializable pair of strings read by RaidersAddDiscussRequest, both empty by default.
 */
package com.rallara.protocal.parse.raiders.request;

import java.io.Serializable;

/**
 * 攻略评论：所评攻略的itemId及评论内容。
 */
public class DiscussRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public String itemId = "";
	public String content = "";

}
