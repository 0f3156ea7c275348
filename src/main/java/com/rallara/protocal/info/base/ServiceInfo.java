/*
 * Holds three server-issued strings, loaded by ReloadServiceInfo from the preferences that
 * ServiceInfoCfgEngine writes.
 */
package com.rallara.protocal.info.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 协议公共参数serviceInfo：服务器下发的信息，由ServiceInfoCfgEngine保存
 */
public class ServiceInfo {

	public String	resourceUpdateTime	= "";
	public String	activeTime			= "";
	/** 激活后服务器分配的uid */
	public String	uid					= "";

	/**
	 * 重新读取保存的服务信息
	 */
	public void ReloadServiceInfo(Context context) {
		SharedPreferences sp = ServiceInfoCfgEngine.getPreferences(context);
		// Missing keys read as empty, so a store that was never written yields three empty
		// strings.
		resourceUpdateTime = sp.getString("resourceUpdateTime", "");
		activeTime = sp.getString("activeTime", "");
		uid = sp.getString("uid", "");
	}

}
