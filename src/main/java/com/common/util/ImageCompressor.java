package com.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.veldato.util.Logger;

/**
 * 图片压缩: scales pictures down before they are shown or uploaded, turns camera shots upright
 * from the EXIF of their file, and tells picture urls from other strings.
 */
public class ImageCompressor {
	private static final String TAG = "ImageCompressor";

	/** Whether url is a picture address the loader can fetch (http or https). */
	public static boolean isPicNetUrlLegel(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String u = url.trim().toLowerCase();
		return u.startsWith("http://") || u.startsWith("https://");
	}

	/** compressImageByWidth with no height limit. */
	public static Bitmap compressImageByWidth(Bitmap bitmap, int maxWidth, String path) {
		return compressImageByWidth(bitmap, maxWidth, 0, path);
	}

	/**
	 * Scales the picture down, keeping its aspect, until it is at most maxWidth wide and (when
	 * maxHeight > 0) maxHeight high; a smaller picture keeps its size. path, when given, is the
	 * file it came from: its EXIF orientation turns the result upright. The source is recycled
	 * when a new bitmap replaces it.
	 */
	public static Bitmap compressImageByWidth(Bitmap bitmap, int maxWidth, int maxHeight, String path) {
		if (bitmap == null || bitmap.isRecycled()) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scale = 1f;
		if (maxWidth > 0 && w > maxWidth) {
			scale = (float) maxWidth / w;
		}
		if (maxHeight > 0 && h * scale > maxHeight) {
			scale = (float) maxHeight / h;
		}
		Bitmap result = bitmap;
		if (scale < 1f) {
			int nw = Math.max(1, Math.round(w * scale));
			int nh = Math.max(1, Math.round(h * scale));
			result = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
		}
		result = rotateByExif(result, path);
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * Scales the picture to width x height (the callers keep the aspect), upright per the EXIF of
	 * path when given. recycleSrc: recycle the source once a new bitmap replaces it.
	 */
	public static Bitmap compressImageByQuailty(Bitmap bitmap, int width, int height, String path, boolean recycleSrc) {
		if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
			return bitmap;
		}
		Bitmap result = bitmap;
		try {
			if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
				result = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
			result = rotateByExif(result, path, recycleSrc || result != bitmap);
		} catch (OutOfMemoryError e) {
			Logger.error(TAG, e);
			return bitmap;
		}
		if (recycleSrc && result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/** The power-of-two sample size that brings the longer side of w x h near maxSide (not below). */
	public static int sampleSize(int w, int h, int maxSide) {
		int longer = Math.max(w, h);
		int size = 1;
		while (maxSide > 0 && longer / (size * 2) >= maxSide) {
			size *= 2;
		}
		return size;
	}

	/** The picture turned as the EXIF orientation of the file at path says (itself when upright). */
	public static Bitmap rotateByExif(Bitmap bitmap, String path) {
		return rotateByExif(bitmap, path, true);
	}

	private static Bitmap rotateByExif(Bitmap bitmap, String path, boolean recycleSrc) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return bitmap;
		}
		int degrees = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// not a file with EXIF (or not readable): keep it as it is
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (recycleSrc && rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
