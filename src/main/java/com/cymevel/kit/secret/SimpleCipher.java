/*
 * Outgoing bodies become the IV followed by the ciphertext of the deflated bytes. Incoming data
 * must pass cancelHead before decompressAfterdecrypt, because the latter takes its first 16 bytes
 * as the IV. Both directions go through the cipher helper with the same class key. Failures while
 * encoding throw IllegalStateException; malformed input throws IllegalArgumentException.
 */
package com.cymevel.kit.secret;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 协议数据的编码：先压缩（zlib）再加密（AES/CBC，随机IV放在密文前）。
 * 应答数据前另有4字节的头（大端序的数据长度），由cancelHead去掉。
 */
public class SimpleCipher {

	/**
	 * Its byte length sets the AES key size, so it must stay 16, 24 or 32 bytes or cipher init
	 * throws.
	 */
	private static final byte[]	KEY			= "FlProtocol-1.2.0".getBytes();
	private static final int	IV_LENGTH	= 16;
	private static final int	HEAD_LENGTH	= 4;

	/**
	 * 压缩后加密，null返回null
	 */
	public static byte[] ecryptAfterCompressData(byte[] aData) {
		if (aData == null) {
			return null;
		}
		Deflater deflater = new Deflater();
		deflater.setInput(aData);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			// Calling finish first lets the loop drain all compressed output chunk by chunk until
			// finished reports true.
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			byte[] secret = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(out.toByteArray());
			// copyOf extends the IV with zeros to the full length, and the ciphertext then fills
			// that tail.
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + secret.length);
			System.arraycopy(secret, 0, result, IV_LENGTH, secret.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 去掉应答数据的头，头中的长度与数据不符时抛出IllegalArgumentException
	 */
	public static byte[] cancelHead(byte[] aData) {
		if (aData.length < HEAD_LENGTH) {
			throw new IllegalArgumentException("no head");
		}
		// Big-endian: head bytes 00 00 01 2C give 300, which must equal the number of bytes after
		// the head.
		int length = ((aData[0] & 0xff) << 24) | ((aData[1] & 0xff) << 16) | ((aData[2] & 0xff) << 8) | (aData[3] & 0xff);
		if (length != aData.length - HEAD_LENGTH) {
			throw new IllegalArgumentException("length " + length + " in head, " + (aData.length - HEAD_LENGTH) + " received");
		}
		return Arrays.copyOfRange(aData, HEAD_LENGTH, aData.length);
	}

	/**
	 * 解密后解压，数据不正确时抛出IllegalArgumentException
	 */
	public static byte[] decompressAfterdecrypt(byte[] aData) {
		if (aData.length < IV_LENGTH) {
			throw new IllegalArgumentException("too short");
		}
		Inflater inflater = new Inflater();
		try {
			// A wrong key or damaged ciphertext normally fails the padding check and becomes
			// IllegalArgumentException.
			inflater.setInput(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(aData, IV_LENGTH)).doFinal(aData, IV_LENGTH, aData.length - IV_LENGTH));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// inflate returning 0 while it still needs input means the stream ended early.
				// Without this check the loop would never end.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IllegalArgumentException("truncated data");
				}
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (DataFormatException e) {
			throw new IllegalArgumentException(e);
		} finally {
			// Releases the inflater's native memory on every path.
			inflater.end();
		}
	}

	private static Cipher cipher(int aMode, byte[] aIv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(aMode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(aIv));
		return cipher;
	}

}
