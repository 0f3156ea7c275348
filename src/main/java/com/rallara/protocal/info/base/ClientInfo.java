/*
 * Holds the client identifiers that requests send in their clientInfo block: edition, subCoopID,
 * product, language code and platform ID. The constructor reads the subCoopID, the edition and the
 * product from raw resources in the app package. Each resource ID is found by reflection on the
 * package's generated R$raw class, and the first line of the file is used, trimmed. If a lookup or
 * read fails, the field's current value is kept. productId is static, so every instance shares it,
 * and constructing any instance overwrites it.
 */
package com.rallara.protocal.info.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 客户端信息管理器
 * 
 * 渠道号、版本号、产品号分别从应用包的res/raw/parent、res/raw/edition、res/raw/product文件中读取
 */
public class ClientInfo {

	/**
	 * 产品号，从res/raw/product文件中读取
	 */
	private static String productId = "0";
	/** 客户端软件版本，从res/raw/edition文件中读取 */
	public String									editionID				= "0";

	/**
	 * Defaults to "31" and is not read from resources; only setSoftLanguage changes it.
	 */
	private String									softLanguage		= "31";
	/** 渠道号，从res/raw/parent文件中读取 */
	private String									subCoopID				= "0";

	public ClientInfo(Context context) {
		// Each reader runs while its field still holds its default, so a failed read stores "0"
		// back. For productId it stores whatever the shared static already holds.
		this.setSubCoopID(this.getChannelNum(context));
		this.setEditionID(this.getEditionNum(context));
		this.setProductId(this.getProductNum(context));
	}

	public String getSoftLanguage() {
		return this.softLanguage;
	}

	public void setSoftLanguage(String aSoftLanguage) {
		this.softLanguage = aSoftLanguage;
	}

	public String getPlatformID() {
		// Built as "1000" followed by whatever PhoneInfo.getSdkStr returns for the SDK level
		// string.
		return "1000" + PhoneInfo.getSdkStr(Build.VERSION.SDK);
	}

	public String getEditionID() {
		return this.editionID;
	}

	public void setEditionID(String aEditionID) {
		this.editionID = aEditionID;
	}

	/*
	 * 获取产品版本号，即应用包中res/raw/edition文件中的产品版本号
	 */
	private String getEditionNum(Context context) {

		Resources resources = context.getResources();
		try {
			// The resource ID is found by name through the app's generated R$raw class. A missing
			// class or a missing "edition" field throws and falls into the catch.
			Class<?> fakeR = Class.forName(context.getPackageName() + ".R$raw");
			Field edition = fakeR.getField("edition");
			int resourceId = ((Integer) edition.get(fakeR)).intValue();
			try (InputStream input = resources.openRawResource(resourceId)) {

				DataInputStream dataInput = new DataInputStream(input);

				// readLine returns null on an empty file, and the NullPointerException from trim
				// is caught, which also gives the default.
				return dataInput.readLine().trim();
			}

		} catch (Exception e) {
			return this.editionID;
		}
	}

	public String getSubCoopID() {
		return this.subCoopID;
	}

	public void setSubCoopID(String aSubCoopID) {
		this.subCoopID = aSubCoopID;
	}

	/*
	 * 获取渠道号，即应用包中res/raw/parent文件中的渠道号
	 */
	private String getChannelNum(Context context) {
		Resources resources = context.getResources();
		try {
			Class<?> fakeR = Class.forName(context.getPackageName() + ".R$raw");
			Field parent = fakeR.getField("parent");
			int resourceId = ((Integer) parent.get(fakeR)).intValue();
			try (InputStream input = resources.openRawResource(resourceId)) {

				DataInputStream dataInput = new DataInputStream(input);

				return dataInput.readLine().trim();
			}

		} catch (Exception e) {
			return this.subCoopID;
		}

	}

	public String getProductId() {
		// productId is static, so this returns the value last set by any ClientInfo instance.
		return this.productId;
	}

	public void setProductId(String aproductId) {
		productId = aproductId;
	}

	/*
	 * 获取产品号，即应用包中res/raw/product文件中的产品号
	 */
	public static String getProductNum(Context context) {
		Resources resources = context.getResources();
		try {
			Class<?> fakeR = Class.forName(context.getPackageName() + ".R$raw");
			Field product = fakeR.getField("product");
			int resourceId = ((Integer) product.get(fakeR)).intValue();
			try (InputStream input = resources.openRawResource(resourceId)) {

				DataInputStream dataInput = new DataInputStream(input);

				return dataInput.readLine().trim();
			}

		} catch (Exception e) {
			// Because the method is static, a failure returns the shared productId, which may have
			// been set by an earlier instance.
			return productId;
		}
	}

}
