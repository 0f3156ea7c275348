/*
 * Static helpers that read screen size and density from the context's display metrics, draw
 * bounded random numbers from one shared generator, and parse text leniently into an int.
 */
package com.cymevel.kit.apk;

import android.content.Context;

import java.util.Random;

/** Screen sizes and small conversions. */
public class AppUtil {
	private static final Random sRandom = new Random();

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** A random number from min to max, both included. */
	public static int getRandomNum(int min, int max) {
		// The bound max - min + 1 must be positive, so max may not be below min. For example, min
		// 3 and max 5 draw 0..2 and add 3.
		return min + sRandom.nextInt(max - min + 1);
	}

	/** The text as an int; 0 when it is not a number. */
	public static int getTextToInteger(String text) {
		// Every exception is caught, so null text, which fails in trim, also yields 0.
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
