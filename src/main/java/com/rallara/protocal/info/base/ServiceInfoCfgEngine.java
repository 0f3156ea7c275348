/*
 * Owns the serviceInfo preference file. One writer stores all three fields together, and both
 * getUid and ServiceInfo read the same keys back.
 */
package com.rallara.protocal.info.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务信息的保存与读取
 */
public class ServiceInfoCfgEngine {

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("serviceInfo", Context.MODE_PRIVATE);
	}

	public static void writeServiseInfo(Context context, ServiceInfo aServiceInfo) {
		// commit() writes synchronously; a DataCollection already holding a ServiceInfo keeps its
		// old copy.
		getPreferences(context).edit().putString("resourceUpdateTime", aServiceInfo.resourceUpdateTime)
				.putString("activeTime", aServiceInfo.activeTime).putString("uid", aServiceInfo.uid).commit();
	}

	/**
	 * 保存的uid，没有时为空字符串
	 */
	public static String getUid(Context context) {
		return getPreferences(context).getString("uid", "");
	}

}
