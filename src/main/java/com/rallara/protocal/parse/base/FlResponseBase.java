/*
 * Base for protocol responses. decode caches the raw bytes, strips the header, then decrypts and
 * decompresses. parse turns the result into a root JSON object and reads the common parts before
 * handing over to the subclass. The steps run in a fixed order: command, result code and tips,
 * serviceInfo, properties, then fetchData. A JSONException in any step skips all the steps after
 * it, fetchData included. serviceInfo values go into the shared ServiceInfo and are written out at
 * once. Properties are kept in a static field and passed to DataCollection only when
 * savePropertiesInfo is called.
 */
package com.rallara.protocal.parse.base;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.info.base.ServiceInfo;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.secret.SimpleCipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通Json的response数据基类
 * 
 */
public abstract class FlResponseBase extends ResponseData {
	/**
	 * Static, so all responses share it. savePropertiesInfo on any instance saves the properties
	 * from the latest response that carried a properties block.
	 */
	protected static PropertiesInfo	propertiesInfo	= null;
	protected JSONObject						iRootJsonNode		= null;							// 根节点
	protected DataCollection					iDataSource			= null;

	public FlResponseBase(DataCollection aDataCollection) {
		super();
		this.iDataSource = aDataCollection;
	}

	/**
	 * 缓存原始数据，去掉数据头后解密并解压
	 * 
	 * @param aSecretData
	 *          加密的响应数据
	 * @return 解密后的数据，失败返回null
	 */
	@Override
	public byte[] decode(byte[] aSecretData) {
		// The raw input is cached before decryption, so it is kept even when decryption fails.
		this.storeCache(aSecretData);
		try {
			return SimpleCipher.decompressAfterdecrypt(SimpleCipher.cancelHead(aSecretData));
		} catch (Exception e) {
			// Any failure while stripping, decrypting or decompressing returns null instead of
			// throwing.
			return null;
		}
	}

	/**
	 * 解析数据，依次解析command、result、serviceInfo、properties及具体数据
	 * 
	 * @param aData
	 *          json数据
	 */
	@Override
	public void parse(byte[] aData) {
		// If initJsonObject yields null, nothing is parsed and every field keeps its default.
		this.iRootJsonNode = initJsonObject(aData);
		if (this.iRootJsonNode != null) {
			try {
				this.fetchCommand();
				this.fetchResult();
				this.fetchServiceInfo();
				this.fetchPropertiesInfo();
				this.fetchData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void fetchCommand() throws JSONException {
		if (this.iRootJsonNode.has("command")) {
			this.command = this.iRootJsonNode.getString("command");
		}
	}

	protected void fetchResult() throws JSONException {
		if (this.iRootJsonNode.has("result")) {
			JSONObject resultObject = this.iRootJsonNode.getJSONObject("result");
			if (resultObject != null) {
				// Both code and tips are required inside result. If either is missing, the call
				// throws and serviceInfo, properties and fetchData are skipped.
				this.code = resultObject.getInt("code");
				this.tips = resultObject.getString("tips");
			}
		}
	}

	protected void fetchServiceInfo() throws JSONException {
		if (this.iRootJsonNode.has("serviceInfo")) {
			JSONObject jsonObject = this.iRootJsonNode.getJSONObject("serviceInfo");
			ServiceInfo serviceInfo = this.iDataSource.getServiceInfo();
			if (jsonObject.has("resourceUpdateTime")) {
				serviceInfo.resourceUpdateTime = jsonObject.getString("resourceUpdateTime");
			}
			if (jsonObject.has("activeTime")) {
				serviceInfo.activeTime = jsonObject.getString("activeTime");
			}
			if (jsonObject.has("uid")) {
				String uid = jsonObject.getString("uid");
				// A uid that is empty or only whitespace, such as "  ", is stored as "0" instead.
				if (uid != null && uid.trim().length() != 0) {
					serviceInfo.uid = uid;
				} else {
					serviceInfo.uid = "0";
				}
			}
			// Written each time a serviceInfo block arrives, even when none of its three keys is
			// present.
			ServiceInfoCfgEngine.writeServiseInfo(this.iDataSource.getContext(), serviceInfo);
		}
	}

	protected void fetchPropertiesInfo() throws JSONException {
		if (this.iRootJsonNode.has("properties")) {
			JSONObject jsonObject = this.iRootJsonNode.getJSONObject("properties");
			// Only keys present in the block overwrite fields; a key that is absent keeps its
			// earlier value.
			propertiesInfo = this.iDataSource.getPropertiesInfo();
			if (jsonObject.has("accountType")) {
				propertiesInfo.accountType = jsonObject.getString("accountType");
			}
			if (jsonObject.has("accountBound")) {
				propertiesInfo.accountBound = jsonObject.getString("accountBound");
			}
			if (jsonObject.has("isChecked")) {
				propertiesInfo.isChecked = jsonObject.getString("isChecked");
			}
			if (jsonObject.has("sourceid")) {
				propertiesInfo.sourceid = jsonObject.getString("sourceid");
			}
			if (jsonObject.has("stauts")) {
				propertiesInfo.stauts = jsonObject.getString("stauts");
			}
			if (jsonObject.has("username")) {
				propertiesInfo.username = jsonObject.getString("username");
			}
			if (jsonObject.has("uuid")) {
				propertiesInfo.uuid = jsonObject.getString("uuid");
			}
		}
	}

	protected abstract void fetchData();

	/**
	 * 保存缓存下来的propertiesInfo信息
	 */
	public void savePropertiesInfo() {
		if (propertiesInfo != null) {
			// Saves whatever the static field holds, which may come from another response. Nothing
			// is saved if no response has carried properties yet.
			this.iDataSource.setPropertiesInfo(propertiesInfo);
		}
	}

}
