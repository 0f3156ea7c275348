/*
 * Hashes bytes with the JDK MD5 digest and writes each of the 16 result bytes as two hex digits.
 */
package com.cymevel.kit.md5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as 32 lower-case hex digits. */
public class MD5 {

	public static String toMd5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Masking after the shift drops the sign bits, so byte -1 gives "ff". Leading
				// zeros are kept, so 0x05 gives "05".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
