/*
 * Emptiness check that accepts null and treats whitespace as content.
 */
package com.cymevel.kit.text;

/** String checks. */
public class TextUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
