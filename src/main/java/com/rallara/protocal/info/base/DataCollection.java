/*
 * Lazily builds and caches the four info objects that protocol requests draw their shared
 * parameters from, one set per DataCollection. Client and mobile info are read from the Context on
 * first use, and service info from its own preference store. Account properties come from the
 * propertiesInfo preferences and are written back through setPropertiesInfo, which also replaces
 * the cached copy.
 */
package com.rallara.protocal.info.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 协议公共参数的来源：客户端、手机、服务信息及账号属性，各项在第一次使用时读取
 */
public class DataCollection {

	/**
	 * Preference file used by both the getter and the setter; the two must keep the same key
	 * names.
	 */
	private static final String	PROPERTIES_NAME	= "propertiesInfo";

	private Context				mContext;
	private ClientInfo			mClientInfo;
	private MobileInfo			mMobileInfo;
	private ServiceInfo			mServiceInfo;
	private PropertiesInfo		mPropertiesInfo;

	public DataCollection(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public ClientInfo getClientInfo() {
		if (mClientInfo == null) {
			mClientInfo = new ClientInfo(mContext);
		}
		return mClientInfo;
	}

	public MobileInfo getMobileInfo() {
		if (mMobileInfo == null) {
			mMobileInfo = new MobileInfo(mContext);
		}
		return mMobileInfo;
	}

	public ServiceInfo getServiceInfo() {
		if (mServiceInfo == null) {
			mServiceInfo = new ServiceInfo();
			// Loaded only on first use, so values saved later through ServiceInfoCfgEngine are not
			// seen by this cached object.
			mServiceInfo.ReloadServiceInfo(mContext);
		}
		return mServiceInfo;
	}

	/**
	 * 已保存的账号属性
	 */
	public PropertiesInfo getPropertiesInfo() {
		if (mPropertiesInfo == null) {
			// A fresh install has none of these keys, so every field comes back empty, and
			// UserData reads the empty uuid as logged out.
			SharedPreferences sp = mContext.getSharedPreferences(PROPERTIES_NAME, Context.MODE_PRIVATE);
			mPropertiesInfo = new PropertiesInfo();
			mPropertiesInfo.accountBound = sp.getString("accountBound", "");
			mPropertiesInfo.accountType = sp.getString("accountType", "");
			mPropertiesInfo.isChecked = sp.getString("isChecked", "");
			mPropertiesInfo.sourceid = sp.getString("sourceid", "");
			mPropertiesInfo.stauts = sp.getString("stauts", "");
			mPropertiesInfo.username = sp.getString("username", "");
			mPropertiesInfo.uuid = sp.getString("uuid", "");
		}
		return mPropertiesInfo;
	}

	/**
	 * 保存账号属性
	 */
	public void setPropertiesInfo(PropertiesInfo aPropertiesInfo) {
		// The caller's object becomes the cache itself. Later edits to it show in memory but are
		// not saved until this is called again. commit() writes synchronously.
		this.mPropertiesInfo = aPropertiesInfo;
		mContext.getSharedPreferences(PROPERTIES_NAME, Context.MODE_PRIVATE).edit()
				.putString("accountBound", aPropertiesInfo.accountBound)
				.putString("accountType", aPropertiesInfo.accountType)
				.putString("isChecked", aPropertiesInfo.isChecked)
				.putString("sourceid", aPropertiesInfo.sourceid)
				.putString("stauts", aPropertiesInfo.stauts)
				.putString("username", aPropertiesInfo.username)
				.putString("uuid", aPropertiesInfo.uuid).commit();
	}

}
