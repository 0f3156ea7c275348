/*
 * Encodes bytes through the platform Base64 encoder with NO_WRAP, so the output never contains
 * newlines.
 */
package com.cymevel.kit.base64;

/** Base64 without line breaks. */
public class Base64 {

	public static byte[] encodeBase64(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
