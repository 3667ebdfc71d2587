package com.bridenia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bridenia.app.AppGlobals;

import java.io.File;

/**
 * 图片工具: camera output files and thumbnails of local pictures.
 */
public class BitmapUtil {

	/** Longest side of a thumbnail, in pixels. */
	private static final int THUMB_SIZE = 240;

	private static String lastCammeraImgPath;

	/**
	 * A new file for the camera to write (app pictures folder, loan_<time>.jpg); remembered as the
	 * latest camera path.
	 */
	public static String getCammeraImgPath() {
		Context ctx = AppGlobals.getContext();
		File dir = ctx != null ? ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
		if (dir == null && ctx != null) {
			dir = new File(ctx.getFilesDir(), "pictures");
		}
		if (dir == null) {
			dir = new File(System.getProperty("java.io.tmpdir"));
		}
		dir.mkdirs();
		lastCammeraImgPath = new File(dir, "loan_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		return lastCammeraImgPath;
	}

	static String getLastCammeraImgPath() {
		return lastCammeraImgPath;
	}

	/** A thumbnail of the picture at path (at most 240 px a side), or null when it cannot be read. */
	public static Bitmap getThumbBitmap(String path) {
		return getThumbBitmap(path, false);
	}

	/**
	 * As getThumbBitmap(path); large asks for twice the size (a picture shown across the screen).
	 */
	public static Bitmap getThumbBitmap(String path, boolean large) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int max = large ? THUMB_SIZE * 2 : THUMB_SIZE;
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= max || opts.outHeight / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
