/*
 * Answers login questions by building a new DataCollection on each call, so it always rereads the
 * saved account preferences rather than any cached copy.
 */
package com.rallara.protocal.info.data;

import android.content.Context;

import com.rallara.protocal.info.base.DataCollection;

/**
 * 当前登录用户，读自保存的账号属性
 */
public class UserData {

	/**
	 * 保存的账号属性中有uuid即为已登录
	 */
	public static boolean isLogged(Context context) {
		return getUuid(context).length() != 0;
	}

	public static String getUuid(Context context) {
		return new DataCollection(context).getPropertiesInfo().uuid;
	}

}
