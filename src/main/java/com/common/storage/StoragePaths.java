/*
 * Builds the app's storage folders from one root: the app's external files folder when storage is
 * mounted, else its internal files folder, or the external storage root before the app context
 * exists. Each getter makes its folder when missing and returns the absolute path, so callers can
 * write into it directly.
 */
package com.common.storage;

import android.content.Context;
import android.os.Environment;

import com.veldato.async.AppContext;

import java.io.File;

/**
 * 存储路径: where the app keeps its files. Pictures downloaded for lists, camera shots and saved
 * pictures go to the app's own folder on the external storage (no permission needed), under
 * the internal files folder when no external storage is mounted.
 */
public class StoragePaths {

	private static final String DIR_PIC = "pic";
	private static final String DIR_CAMERA = "camera";
	private static final String DIR_SAVE = "kezhan";

	/** Whether external storage is mounted. */
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Mounted and writable: a picture can be written there (camera, avatars). */
	public static boolean isSDCardEnable() {
		if (!isSDCardExist()) {
			return false;
		}
		File root = getRoot();
		return root != null && root.canWrite();
	}

	/** Disk cache of downloaded pictures; the file of a url is FileDeleter.getPicFilePath(url). */
	public static String getSDCardPath_Pic() {
		return dir(getRoot(), DIR_PIC);
	}

	/** Folder for camera shots and compressed copies of pictures to upload. */
	public static String getSDCardCamerPath() {
		return dir(getRoot(), DIR_CAMERA);
	}

	/** The folder pictures are saved to for the user (public Pictures/kezhan, so galleries show them). */
	public static String getSavePath() {
		File pictures = null;
		if (isSDCardExist()) {
			// Only the user's saves use the public Pictures folder; without mounted storage they
			// fall back to the app's own root.
			pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		if (pictures == null) {
			pictures = getRoot();
		}
		return dir(pictures, DIR_SAVE);
	}

	private static File getRoot() {
		Context context = AppContext.getContext();
		File root = null;
		if (context != null) {
			if (isSDCardExist()) {
				// This can still be null while storage is mounted but unavailable; the internal
				// folder then takes over.
				root = context.getExternalFilesDir(null);
			}
			if (root == null) {
				root = context.getFilesDir();
			}
		} else {
			// With no app context there is no app folder, so the external storage root itself is
			// used.
			root = Environment.getExternalStorageDirectory();
		}
		return root;
	}

	/** parent/name, created when missing. */
	private static String dir(File parent, String name) {
		File dir = new File(parent, name);
		if (!dir.exists()) {
			// The path is returned whether or not the folder could be made.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
