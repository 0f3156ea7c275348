/*
 * Reads the active network from ConnectivityManager to tell whether it is Wi-Fi and which HTTP
 * proxy a mobile WAP access point needs. It also inspects a reply's content type for a WAP gateway
 * page. HttpTransaction uses getApnProxy to choose how to open its connection.
 */
package com.cymevel.kit.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;

/** Network state as the phone reports it. */
public class NetUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active or the service is missing. Callers treat null as neither
		// Wi-Fi nor mobile.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** True when the reply is a WAP gateway page (WML) instead of the content asked for. */
	public static boolean isWap(HttpURLConnection http) {
		String type = http.getContentType();
		return type != null && type.toLowerCase().contains("vnd.wap.wml");
	}

	/** The proxy of a mobile WAP access point (an APN named ...wap); null on any other network. */
	@SuppressWarnings("deprecation")
	public static Proxy getApnProxy(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return null;
		}
		String apn = info.getExtraInfo();
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		// A proxy is returned only when the APN name contains "wap" in any case and the system
		// default proxy host and port are both set.
		if (apn == null || !apn.toLowerCase().contains("wap") || TextUtils.isEmpty(host) || port <= 0) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	}
}
