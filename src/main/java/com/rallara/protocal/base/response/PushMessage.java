/*
 * Serializable holder for one push message's text, image, target and open mode.
 */
package com.rallara.protocal.base.response;

import java.io.Serializable;

public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	public String content = "";
	public String forward = "";
	public String openType = "";
	public String picUrl = "";
	public String pushid = "";
	public String title = "";
}
