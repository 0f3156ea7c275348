/*
 * Static helpers for protocol parameters: zero-padding an SDK string and naming the active
 * connection.
 */
package com.rallara.protocal.info.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机系统与网络信息
 */
public class PhoneInfo {

	/**
	 * SDK版本号补足两位，如"8"为"08"
	 */
	public static String getSdkStr(String aSdk) {
		// Only pads up to two characters: "8" gives "08", "15" stays "15", and an empty string
		// gives "0".
		return aSdk.length() < 2 ? "0" + aSdk : aSdk;
	}

	/**
	 * 当前接入点：wifi为"wifi"，移动网络为其接入点名（如cmwap），无接入点名时为网络类型名，无网络为空字符串
	 */
	public static String getAccessPoint(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Mobile networks use the extra info first and the type name second, lower-cased, so
		// "CMNET" gives "cmnet".
		String apn = info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
		return apn != null ? apn.toLowerCase() : "";
	}

}
