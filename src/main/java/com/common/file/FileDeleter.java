/*
 * Maps picture urls to files in the picture cache folder by their MD5, reads and writes bitmaps
 * there and in the camera folder, and decodes small previews. The static helpers share decode(),
 * which turns every read failure, even running out of memory, into null. They also share write(),
 * which creates missing folders before compressing. An instance deletes a folder tree depth-first
 * and reports through its FileDelListener, which may be swapped at any time; each report reads the
 * current listener.
 */
package com.common.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.storage.StoragePaths;
import com.common.util.ImageCompressor;
import com.common.util.Md5Util;
import com.veldato.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件: the disk side of the pictures (the cache file of a url, thumbnails, copies saved to
 * the camera folder) and, as an instance, the deletion of a folder tree with a listener.
 */
public class FileDeleter {
	private static final String TAG = "FileDeleter";

	/** Longest side of a thumbnail decoded by getThumbBitmap. */
	private static final int THUMB_SIZE = 360;

	/**
	 * May be null; deletion then runs without reports.
	 */
	private FileDelListener fileDelListener;

	public void setFileDelListener(FileDelListener listener) {
		this.fileDelListener = listener;
	}

	/**
	 * Deletes file, or a folder with everything under it, on the calling thread. The listener hears
	 * each deleted file, then delFileSucc once (also when there was nothing to delete).
	 */
	public void startToDelFile(File file) {
		// A null or missing file deletes nothing but still ends with delFileSucc, so the caller
		// always hears the end, even when some deletes failed.
		if (file != null && file.exists()) {
			delete(file);
		}
		// Copied to a local so another thread's setFileDelListener can't make it null between the
		// check and the call.
		FileDelListener listener = fileDelListener;
		if (listener != null) {
			listener.delFileSucc();
		}
	}

	private void delete(File file) {
		// Taken before deleting, since a deleted path no longer reports that it was a folder.
		boolean isDir = file.isDirectory();
		if (isDir) {
			// Children go first because a folder only deletes when empty. listFiles() is null for
			// an unreadable folder, which then stays.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// Only files that really went are reported; folders and failed deletes stay silent.
		if (file.delete() && !isDir) {
			FileDelListener listener = fileDelListener;
			if (listener != null) {
				listener.delFileFile(file.getAbsolutePath());
			}
		}
	}

	/** The cache file of a picture url: the MD5 of the url in the picture folder. */
	public static String getPicFilePath(String url) {
		// No url, no cache file: callers get null, and saveBitmap returns false.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// The name is the url's MD5 without extension, so one url always maps to one file whatever
		// its format.
		return StoragePaths.getSDCardPath_Pic() + File.separator + Md5Util.getMd5(url);
	}

	/** The cached picture of url, or null when it was never saved or can't be decoded. */
	public static Bitmap getBitmapFromSDCard(String url) {
		String path = getPicFilePath(url);
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return decode(path, null);
	}

	/** Stores the picture of url in the cache folder (PNG when it has transparency, else JPEG). */
	public static boolean saveBitmap(Bitmap bitmap, String url) {
		String path = getPicFilePath(url);
		if (path == null) {
			return false;
		}
		// JPEG drops transparency, so pictures with alpha are kept as PNG. A null bitmap reaches
		// write(), which returns false.
		Bitmap.CompressFormat format = bitmap != null && bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		return write(bitmap, new File(path), format);
	}

	/**
	 * A small copy of the picture file at path (longest side about 360 px, turned upright as
	 * its EXIF says), for previews; null when the file can't be read.
	 */
	public static Bitmap getThumbBitmap(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// First pass reads only the size: the decode returns no bitmap and fills outWidth and
		// outHeight.
		bounds.inJustDecodeBounds = true;
		decode(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = ImageCompressor.sampleSize(bounds.outWidth, bounds.outHeight, THUMB_SIZE);
		// Two bytes a pixel instead of four halves the preview's memory; it keeps no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return ImageCompressor.rotateByExif(decode(path, options), path);
	}

	/** The picture in the file at path, or null when it can't be read or decoded. */
	private static Bitmap decode(String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(path));
			// With null options this is a full decode; with bounds-only options it returns null
			// and fills the options.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			Logger.error(TAG, e);
			return null;
		} catch (OutOfMemoryError e) {
			// A picture too big for the heap reads as missing instead of ending the app.
			Logger.error(TAG, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Saves the picture as a JPEG in the camera folder under name (a time-stamped name when
	 * null) and returns its path, or null when it could not be written.
	 */
	public static String saveBitmapToCammera(Bitmap bitmap, String name) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		if (TextUtils.isEmpty(name)) {
			// A millisecond timestamp keeps saves made one after another from sharing a name.
			name = System.currentTimeMillis() + ".jpg";
		}
		File file = new File(StoragePaths.getSDCardCamerPath(), name);
		return write(bitmap, file, Bitmap.CompressFormat.JPEG) ? file.getAbsolutePath() : null;
	}

	/** A new file path in the camera folder for the camera to write a shot to. */
	public static String getCammeraImgPath() {
		// Only the path is built; no file is created here.
		return StoragePaths.getSDCardCamerPath() + File.separator + System.currentTimeMillis() + ".jpg";
	}

	private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		OutputStream out = null;
		try {
			File parent = file.getParentFile();
			// Makes missing folders so FileOutputStream doesn't fail on a new cache or camera
			// folder.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			// Quality 90 applies to JPEG, while PNG is lossless and ignores it. An existing file
			// of that name is overwritten.
			return bitmap.compress(format, 90, out);
		} catch (Exception e) {
			Logger.error(TAG, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
