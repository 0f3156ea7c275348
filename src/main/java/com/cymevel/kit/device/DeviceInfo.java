/*
 * Reports whether the app seems to run on an emulator by matching the platform's Build fields
 * against emulator markers.
 */
package com.cymevel.kit.device;

import android.os.Build;

/** What the platform reports about the device. */
public class DeviceInfo {

	/** True when the Build fields carry the markers of the SDK emulators (generic/sdk images, goldfish or ranchu hardware). */
	public static boolean isEmulator() {
		// The tests are ORed, so any single match is enough. The only exception is the brand and
		// device pair, which counts only when both start with generic.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| Build.PRODUCT.equals("google_sdk") || Build.PRODUCT.equals("sdk")
				|| Build.PRODUCT.startsWith("sdk_") || Build.PRODUCT.contains("_sdk")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
	}
}
