/*
 * One timestamp is shared by all callers, and rejected taps do not move it, so only accepted taps
 * restart the 500 ms window.
 */
package cn.rallara.game.utils;

/**
 * Tells a second tap within 500 ms of the last accepted one.
 */
public class ButtonUtils {
	private static long lastClickTime = 0;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500)
			return true;
		lastClickTime = time;
		return false;
	}
}
