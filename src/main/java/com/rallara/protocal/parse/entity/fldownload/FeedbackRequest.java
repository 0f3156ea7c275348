/*
 * Serializable holder for one feedback text, empty by default.
 */
package com.rallara.protocal.parse.entity.fldownload;

import java.io.Serializable;

/**
 * 意见反馈内容。
 */
public class FeedbackRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	public String content = "";

}
