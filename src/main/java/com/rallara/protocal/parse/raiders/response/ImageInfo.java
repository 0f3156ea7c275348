/*
 * Serializable image address and size kept as strings, each starting as "" instead of null.
 */
package com.rallara.protocal.parse.raiders.response;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String image;
	public String width;
	public String height;

	public ImageInfo(){
		height="";
		width="";
		image="";
	}
}
