/*
 * Plain holder for one installed app's label, version name, version code and package name.
 */
package com.cymevel.kit.apk;

/** An installed app as the lists show it. */
public class AppInfo {
	public String lable;
	public String versionName;
	public int versionCode;
	public String packageName;
}
