/*
 * Hashes or encodes the UTF-8 bytes of a string: MD5 and SHA-1 return lowercase hex, and Base64
 * returns a single line without wrapping.
 */
package com.wp.common.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要与编码（UTF-8 字节）
 */
public class ToolOfCipher {

	/**
	 * MD5，32 位小写十六进制
	 */
	public static String eccryptMD5Str(String s) {
		return digest("MD5", s);
	}

	/**
	 * SHA-1，40 位小写十六进制
	 */
	public static String encodeSHA1(String s) {
		return digest("SHA-1", s);
	}

	/**
	 * Base64，不换行（用于 URL 和请求头）
	 */
	public static String encodeBase64(String s) {
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	private static String digest(String algorithm, String s) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns negative bytes into 0–255 so %02x always gives two
				// digits; e.g. byte -1 becomes "ff" and byte 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and SHA-1 are required on every Java platform, so this branch only wraps the
			// checked exception.
			throw new IllegalStateException(e);
		}
	}
}
