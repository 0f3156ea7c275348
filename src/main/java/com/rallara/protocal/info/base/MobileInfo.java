/*
 * Snapshots device facts once in the constructor, so the getters return values from construction
 * time even if the network, orientation or locale changes later. SMS centre and cell id are always
 * empty. CPU hardware is read from Build on every call.
 */
package com.rallara.protocal.info.base;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 协议公共参数mobileInfo：手机型号、接入点、IMEI、IMSI、屏幕及语言等
 */
public class MobileInfo {

	private String	model;
	private String	apn;
	private String	imei;
	private String	imsi;
	private int		width;
	private int		height;
	private String	language;
	private String	country;

	public MobileInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Locale locale = Locale.getDefault();
		model = Build.MODEL;
		apn = PhoneInfo.getAccessPoint(context);
		imei = tm.getDeviceId();
		imsi = tm.getSubscriberId();
		// Pixel size at construction time; after a rotation, width and height can be swapped
		// relative to the current display.
		width = dm.widthPixels;
		height = dm.heightPixels;
		language = locale.getLanguage();
		country = locale.getCountry();
	}

	public String getModel() {
		return model;
	}

	public String getAPN() {
		return apn;
	}

	public String getIMEI() {
		return imei;
	}

	/** 系统不提供短信中心号码，为空字符串 */
	public String getSMSCenter() {
		return "";
	}

	/** 不读取基站位置，为空字符串 */
	public String getCellID() {
		return "";
	}

	public String getIMSI() {
		return imsi;
	}

	public int getHeight() {
		return height;
	}

	public String getLanguage() {
		return language;
	}

	public int getWidth() {
		return width;
	}

	public String getCountry() {
		return country;
	}

	public String getCpuHardware() {
		return Build.HARDWARE;
	}

}
