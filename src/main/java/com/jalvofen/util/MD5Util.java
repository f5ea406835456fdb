/*
 * Hashes text with MD5 into lower-case hex through one lazily created shared instance.
 */
package com.jalvofen.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，登录时密码以MD5值发送
 */
public class MD5Util {
	private static MD5Util instance;

	private MD5Util() {
	}

	/**
	 * Synchronized so two threads calling at once still get the same instance.
	 */
	public static synchronized MD5Util getInstance() {
		if (instance == null) {
			instance = new MD5Util();
		}
		return instance;
	}

	/**
	 * The MD5 of the UTF-8 bytes as 32 lower-case hex digits, e.g. "abc" gives
	 * "900150983cd24fb0d6963f7d28e17f72".
	 */
	public String getMd5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Masking with 0xFF turns a negative byte such as -1 into 255, which prints "ff".
				// The %02x format pads a byte like 0x0a to "0a".
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so neither checked exception is
			// expected.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
