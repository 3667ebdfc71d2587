package com.common.util;

import java.security.MessageDigest;

/**
 * MD5 摘要: passwords are sent hashed and the SMS tokens are cut from hashes
 * (CommonUtil.getTokenByTel/getTokenByPwd), so the form must stay fixed: lower-case hex of the
 * UTF-8 bytes, 32 characters.
 */
public class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** The MD5 of src as 32 lower-case hex digits; "" for null. */
	public static String getMd5(String src) {
		if (src == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on Android
			return "";
		}
	}
}
