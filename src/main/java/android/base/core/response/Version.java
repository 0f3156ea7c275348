/*
 * Serializable holder filled by VersionUpdateResponse; every field starts as an empty string.
 */
package android.base.core.response;

import java.io.Serializable;

/**
 * 版本升级信息；downloadUrl为空表示没有新版本。
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name = "";
	public String downloadUrl = "";
	public String downloadPrompt = "";

}
