/*
 * Serializable holder for the launch cover; its fields start as empty strings rather than null.
 */
package android.base.core.response;

import java.io.Serializable;

/**
 * 启动封面：图片地址及显示时间区间（yyyy-MM-dd HH:mm:ss）。
 */
public class Cover implements Serializable {

	private static final long serialVersionUID = 1L;
	public String bgPic = "";
	public String beginTime = "";
	public String endTime = "";

}
