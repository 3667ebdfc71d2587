/*
 * Sums and clears the app's cache folders, the internal one and the external one when present,
 * found through the app context. Both walks recurse into subfolders. Clearing empties each cache
 * folder but keeps the folder, and formatSize turns the byte total into the text the settings
 * screen shows.
 */
package com.common.util;

import android.content.Context;

import com.veldato.async.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小 shown and cleared on the settings screen: the app's cache folders (internal and
 * external).
 */
public class CacheUtil {

	/** The size of the cache folders, e.g. "0K", "356K", "12.40M", "1.02G". */
	public static String getTotalCacheSize() {
		long size = 0;
		for (File dir : cacheDirs()) {
			size += sizeOf(dir);
		}
		return formatSize(size);
	}

	/** Empties the cache folders (the folders themselves stay). */
	public static void clearAllCache() {
		for (File dir : cacheDirs()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
	}

	static String formatSize(long bytes) {
		double kb = bytes / 1024.0;
		// Below 1024 bytes shows "0K". Kilobytes are truncated, not rounded: 1536 bytes is "1K".
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return String.format(Locale.US, "%dK", (long) kb);
		}
		double gb = mb / 1024;
		if (gb < 1) {
			// Megabytes and up get two decimals: 13002342 bytes is "12.40M".
			return String.format(Locale.US, "%.2fM", mb);
		}
		return String.format(Locale.US, "%.2fG", gb);
	}

	private static File[] cacheDirs() {
		Context context = AppContext.getContext();
		if (context == null) {
			return new File[0];
		}
		File internal = context.getCacheDir();
		// Null when external storage is unavailable; only the internal folder then counts.
		File external = context.getExternalCacheDir();
		if (external == null) {
			return internal == null ? new File[0] : new File[]{internal};
		}
		return internal == null ? new File[]{external} : new File[]{internal, external};
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static void delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// Runs after the children are gone, since only an empty folder can be deleted.
		file.delete();
	}
}
