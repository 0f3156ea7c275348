/*
 * Base for protocol requests. Subclasses set mAction and supply getCommandInfo, and this class
 * builds the JSON envelope and hands encode() compressed, encrypted bytes. getDataBytes writes the
 * head (protocol type, protocol version, command) first. It then adds the clientInfo, mobileInfo,
 * serviceInfo and properties blocks, all built from the shared DataCollection, and finally
 * commandInfo when the subclass returns one. The envelope is turned into UTF-8 bytes; a JSON or
 * encoding failure is printed and yields null. Building the serviceInfo block reloads ServiceInfo
 * from the context before its fields are read.
 */
package com.rallara.protocal.parse.base;

import android.os.Build;

import com.rallara.protocal.info.base.ClientInfo;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.MobileInfo;
import com.rallara.protocal.info.base.PropertiesInfo;
import com.rallara.protocal.info.base.ServiceInfo;
import com.cymevel.kit.protocolbase.RequestData;
import com.cymevel.kit.secret.SimpleCipher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求基类,此类实现协议规范的基本包装方式
 * 
 */
public abstract class FlRequestBase extends RequestData {

	/**
	 * Source of every common parameter block. It must be non-null by the time getDataBytes runs,
	 * because each block builder uses it.
	 */
	public DataCollection	dataSource				= null;

	public FlRequestBase(DataCollection aDataCollection) {
		this.dataSource = aDataCollection;
	}

	@Override
	public String getServerUrl() {
		// mUrl is inherited from RequestData; this class never sets it.
		return super.mUrl;
	}

	@Override
	public byte[] encode() {
		
		// The cipher step works only on the bytes getDataBytes produces, so any change to the
		// envelope also changes what gets encrypted.
		return SimpleCipher.ecryptAfterCompressData(getDataBytes());
	}

	@Override
	public byte[] getDataBytes() {
		byte[] bs = null;
		// An unset action gives a null body, so subclasses set mAction in their constructors, as
		// IndexArticleRequest does.
		if (mAction != null) {
			try {
				JSONObject holder = new JSONObject();

				holder = getHead(holder);

				// 设置公共参数 clientInfo
				holder.put("clientInfo", getClientJson());

				// 设置公共参数 mobileInfo
				holder.put("mobileInfo", getMobileJson());

				// 设置公共参数serviceInfo
				holder.put("serviceInfo", getServiceJson());

				// 设置公共参数properties
				holder.put("properties", getPropertiesJson());

				// A null from getCommandInfo drops the commandInfo key entirely instead of sending
				// an empty object.
				JSONObject tCommandInfo = getCommandInfo();
				if (tCommandInfo != null) {
					holder.put("commandInfo", tCommandInfo);
				}

				bs = holder.toString().getBytes("UTF-8");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return bs;

	}

	/**
	 * Final, so every command shares this head. The protocol version is fixed at "1.2.0", and
	 * "command" carries the action, for example "index/article".
	 */
	protected final JSONObject getHead(JSONObject holder) throws JSONException {
		holder.put("protocolType", "request");
		holder.put("protocol", "1.2.0");
		holder.put("command", mAction);
		return holder;
	}

	/**
	 * 生成公共参数mobileInfo中的json数据
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getMobileJson() throws JSONException {
		MobileInfo mMobileInfo = dataSource.getMobileInfo();
		JSONObject holder = new JSONObject();
		holder.put("model", mMobileInfo.getModel());
		holder.put("apn", mMobileInfo.getAPN());
		holder.put("imei", mMobileInfo.getIMEI());
		holder.put("smsCenter", mMobileInfo.getSMSCenter());
		holder.put("cellId", mMobileInfo.getCellID());
		holder.put("imsi", mMobileInfo.getIMSI());
		holder.put("height", mMobileInfo.getHeight());
		holder.put("language", mMobileInfo.getLanguage());
		holder.put("width", mMobileInfo.getWidth());
		holder.put("country", mMobileInfo.getCountry());
		// The CPU ABI comes straight from Build rather than from MobileInfo.
		holder.put("cpu", Build.CPU_ABI);
		holder.put("cpuHardware", mMobileInfo.getCpuHardware());
		return holder;
	}

	/**
	 * 生成公共参数clientInfo中的json数据
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected JSONObject getClientJson() throws JSONException {

		// This builder is not final, unlike the other block builders, so a subclass can replace
		// it; IndexArticleRequest does so to send a fixed productId.
		ClientInfo clientInfo = dataSource.getClientInfo();
		JSONObject holder = new JSONObject();
		holder.put("editionId", clientInfo.getEditionID());
		holder.put("subCoopId", clientInfo.getSubCoopID());
		holder.put("softLanguage", clientInfo.getSoftLanguage());
		holder.put("platformId", clientInfo.getPlatformID());
		holder.put("productId", clientInfo.getProductId());
		return holder;
	}

	/**
	 * 生成公共参数serviceInfo中的json数据
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getServiceJson() throws JSONException {
		JSONObject holder = new JSONObject();
		ServiceInfo serviceInfo = dataSource.getServiceInfo();
		serviceInfo.ReloadServiceInfo(dataSource.getContext());
		holder.put("resourceUpdateTime", serviceInfo.resourceUpdateTime);
		holder.put("activeTime", serviceInfo.activeTime);
		holder.put("uid", serviceInfo.uid);
		return holder;
	}

	/**
	 * 生成公共参数properties中的json数据
	 * 
	 * @return
	 * @throws JSONException
	 */
	protected final JSONObject getPropertiesJson() throws JSONException {
		JSONObject holder = new JSONObject();
		PropertiesInfo propertiesInfo = dataSource.getPropertiesInfo();
		holder.put("accountBound", propertiesInfo.accountBound);
		holder.put("accountType", propertiesInfo.accountType);
		holder.put("isChecked", propertiesInfo.isChecked);
		holder.put("sourceid", propertiesInfo.sourceid);
		// The key is spelled "stauts", the same spelling FlResponseBase reads back, so both sides
		// must change together.
		holder.put("stauts", propertiesInfo.stauts);
		holder.put("username", propertiesInfo.username);
		holder.put("uuid", propertiesInfo.uuid);
		return holder;
	}

	/**
	 * 请求命令的具体数据json 一个command对应不同的数据，因此对应的数据需要重写此方法，返回的json
	 * 必须是commandInfo中的内容。如果为空，直接返回null
	 * 
	 * @return 返回的json必须是commandInfo中的内容，数据以键值对的形式存在，如{"prop1":"value1" ,
	 *         "prop2":"value2",...},格式如果不正确，会影响服务器的解析。无值返回null
	 */
	protected abstract JSONObject getCommandInfo();

}
