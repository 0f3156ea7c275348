/*
 * Wraps PackageManager look-ups made with flags 0 and turns the not-found exception into null.
 * isPackageInstalled and getInstalledVersion both build on getPackageInfo. getUninstallPackageInfo
 * reads an APK file that need not be installed. getVersionCodeInt works on the string alone and
 * never queries the system.
 */
package com.cymevel.kit.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/** Package manager look-ups. */
public class PackageUtil {

	public static List<PackageInfo> getInstallApp(Context context) {
		return context.getPackageManager().getInstalledPackages(0);
	}

	/** Null when the package is not installed. */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		return getPackageInfo(context, packageName) != null;
	}

	/** The package info read from an APK file; null when it is not a readable APK. */
	public static PackageInfo getUninstallPackageInfo(Context context, String apkPath) {
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
	}

	/** The installed versionName, or null when the package is not installed. */
	public static String getInstalledVersion(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? null : info.versionName;
	}

	/**
	 * The version code of a resource version "versionCode/versionName" (or a bare code); 0 when
	 * it is empty or the code is not a number.
	 */
	public static int getVersionCodeInt(String version) {
		if (version == null) {
			return 0;
		}
		// Only the text before the first slash is parsed. "12/1.3" gives 12 and " 7 " gives 7, but
		// "1.3/12" gives 0 because "1.3" is not an int.
		int index = version.indexOf('/');
		try {
			return Integer.parseInt((index == -1 ? version : version.substring(0, index)).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
