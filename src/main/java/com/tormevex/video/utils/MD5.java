/*
 * Gives the MD5 hex of a string's UTF-8 bytes; toHex also serves AppUtils' file hashes.
 */
package com.tormevex.video.utils;

import java.security.MessageDigest;

public class MD5 {

	/** 字符串的MD5（32位小写十六进制） */
	public static String getMD5(String text) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff turns a negative byte into 0–255, so -1 gives ff and every byte
			// yields two digits.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

}
