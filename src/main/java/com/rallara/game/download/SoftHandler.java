/*
 * Starts two kinds of system activity: the package installer for an APK path, through the intent
 * IntentUtil builds, and an app's launch activity found through PackageManager.
 */
package com.rallara.game.download;

import android.content.Context;
import android.content.Intent;

import com.rallara.game.utils.IntentUtil;

/** Installs a downloaded APK and starts an installed app. */
public class SoftHandler {

	/**
	 * Hands the APK at aApkPath to the package installer.
	 */
	public static void install(Context aContext, String aPkgName, String aApkPath) {
		aContext.startActivity(IntentUtil.getInstallApkIntent(aContext, aApkPath));
	}

	/**
	 * Starts the package's launch activity; nothing happens when it has none.
	 */
	public static void startUp(Context aContext, String aPkgName) {
		Intent _intent = aContext.getPackageManager().getLaunchIntentForPackage(aPkgName);
		// A package that is not installed, or has no launcher activity, gives a null intent.
		if (_intent != null) {
			aContext.startActivity(_intent);
		}
	}
}
