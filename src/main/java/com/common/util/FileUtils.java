package com.common.util;

import com.veldato.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制.
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * Copies the file at src to dst in blocks (pictures of several MB), creating the folders of
	 * dst. A failed copy leaves no partial dst behind.
	 */
	public static boolean copyBigFile(String src, String dst) {
		if (src == null || dst == null || !new File(src).isFile()) {
			return false;
		}
		File out = new File(dst);
		File parent = out.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream is = null;
		OutputStream os = null;
		boolean ok = false;
		try {
			is = new FileInputStream(src);
			os = new FileOutputStream(out);
			byte[] buffer = new byte[64 * 1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
			ok = true;
		} catch (Exception e) {
			Logger.error(TAG, e);
		} finally {
			close(is);
			close(os);
			if (!ok) {
				out.delete();
			}
		}
		return ok;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
