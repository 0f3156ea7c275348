/*
 * Mutable account attributes, all strings defaulting to empty, saved field by field under the same
 * names by DataCollection.
 */
package com.rallara.protocal.info.base;

/**
 * 协议公共参数properties：登录账号的属性
 */
public class PropertiesInfo {

	public String	accountBound	= "";
	public String	accountType		= "";
	public String	isChecked		= "";
	public String	sourceid		= "";
	public String	stauts			= "";
	public String	username		= "";
	/** 登录账号的uuid，未登录为空 */
	public String	uuid			= "";

}
