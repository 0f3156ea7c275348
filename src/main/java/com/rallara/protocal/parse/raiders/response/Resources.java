/*
 * Serializable listing record for a downloadable item, with every value kept as a string, numeric
 * ones such as price, size and stars included. The constructor starts every field at "", so a
 * fresh instance holds no nulls and a parser can fill only the keys a reply supplies.
 */
package com.rallara.protocal.parse.raiders.response;

import java.io.Serializable;

public class Resources implements Serializable {
	private static final long serialVersionUID = 1L;
	public String brief;
	public String downloadUrl;
	public String elementId;
	public String fileSize;
	public String itemId;
	public String language;
	public String logourl;
	public String name;
	public String price;
	public String stars;
	public String updateDate;
	public String packageName;
	public String version;
	public String floderType;
	public String isAttention;

	public Resources(){
			brief="";
			downloadUrl="";
			elementId="";
			fileSize="";
			itemId="";
			language="";
			logourl="";
			name="";
			price="";
			stars="";
			updateDate="";
			packageName="";
			version="";
			floderType="";
			isAttention="";
	}
}
