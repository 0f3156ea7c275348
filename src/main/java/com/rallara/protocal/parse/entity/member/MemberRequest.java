/*
 * Serializable bag of account fields shared by the login, register and password requests. Each
 * request reads only the fields it sends.
 */
package com.rallara.protocal.parse.entity.member;

import java.io.Serializable;

/**
 * 账号请求参数（登录、注册、第三方登录、修改/找回密码、验证码），默认均为空串。
 */
public class MemberRequest implements Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable.
	 */
	private static final long serialVersionUID = 1L;
	public String username = "";
	public String password = "";
	public String newpassword = "";
	public String type = "";
	public String checkcode = "";
	public String registType = "";
	public String accountType = "";
	public String city = "";
	public String gender = "";
	public String profile_image_url = "";
	public String province = "";
	public String screen_name = "";
	public String sourceid = "";
	public String unique_identification = "";

}
