/*
 * Extends ImageCompressor with a fresh camera output path and thumbnail decoding. A thumbnail is
 * made by reading the image bounds first, picking a sample size from them, decoding the reduced
 * bitmap and rotating it by EXIF, using the inherited sampleSize and rotateByExif.
 */
package com.bridenia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.storage.StoragePaths;
import com.common.util.ImageCompressor;

import java.io.File;

/**
 * 图片工具 of the loan screens: the course app's ImageCompressor, the files the camera writes
 * (in the app's camera folder, where PicUtils.getCammerLatestPath finds the latest) and
 * thumbnails of local pictures.
 */
public class BitmapUtil extends ImageCompressor {

	/** Longest side of a thumbnail, in pixels. */
	private static final int THUMB_SIZE = 240;

	/** A new file in the camera folder for the camera to write (loan_<time>.jpg). */
	public static String getCammeraImgPath() {
		// Named by the current milliseconds, so two calls within the same millisecond return the
		// same path.
		return new File(StoragePaths.getSDCardCamerPath(), "loan_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
	}

	/** A thumbnail of the picture at path (at most 240 px a side, upright), or null when it cannot be read. */
	public static Bitmap getThumbBitmap(String path) {
		return getThumbBitmap(path, false);
	}

	/** As getThumbBitmap(path); large asks for twice the size (a picture shown across the screen). */
	public static Bitmap getThumbBitmap(String path, boolean large) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds only outWidth and outHeight are filled, so the size is known
		// without allocating the full picture.
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		// The target side is 240, or 480 when large; the second decode then uses the chosen sample
		// size.
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, large ? THUMB_SIZE * 2 : THUMB_SIZE);
		return rotateByExif(BitmapFactory.decodeFile(path, opts), path);
	}
}
