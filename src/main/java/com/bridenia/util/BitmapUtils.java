/*
 * Decodes a whole byte array into a Bitmap, answering null for null or empty input before
 * BitmapFactory is called.
 */
package com.bridenia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture bytes.
 */
public class BitmapUtils {

	/** The picture in bytes, or null for null, empty or undecodable bytes. */
	public static Bitmap getBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
