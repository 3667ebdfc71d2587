package com.bridenia.util;

import java.security.MessageDigest;

/**
 * MD5.
 */
public class Md5Util {

	/** Lower-case hex MD5 of the UTF-8 bytes of src; "" for null. */
	public static String getMd5(String src) {
		if (src == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
