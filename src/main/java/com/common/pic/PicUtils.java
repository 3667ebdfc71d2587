/*
 * Helpers for the pictures a screen gets back: the paths an album or system picker returned, the
 * newest shot in the camera folder, a rounded or circular copy of a bitmap, and a check whether a
 * file is a GIF. The methods are stateless and independent. The path helpers go to the file system
 * or the content resolver and return null or an empty list instead of throwing.
 */
package com.common.pic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.storage.StoragePaths;
import com.veldato.entity.VAblumItemEntity;
import com.veldato.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具: the pictures a pick returned (album or camera), rounded copies for the list icons,
 * and GIF detection.
 */
public class PicUtils {
	private static final String TAG = "PicUtils";

	/**
	 * The paths a picture pick returned: PhotoAlblumActivity's selected items (or paths) under
	 * "key_public", else the content uri of a system picker. Empty when none.
	 */
	public static ArrayList<String> getGalleryImgPath(Context context, Intent data) {
		// Always a list, never null, so callers can test isEmpty().
		ArrayList<String> paths = new ArrayList<String>();
		if (data == null) {
			return paths;
		}
		Object picked = data.getSerializableExtra("key_public");
		// Any List under the key counts as the album's result, and getData() is then not looked
		// at, even when the list yields no path.
		if (picked instanceof List) {
			for (Object item : (List<?>) picked) {
				String path = null;
				// Items of other types and empty paths are skipped.
				if (item instanceof VAblumItemEntity) {
					path = ((VAblumItemEntity) item).url;
				} else if (item instanceof String) {
					path = (String) item;
				}
				if (!TextUtils.isEmpty(path)) {
					paths.add(path);
				}
			}
			return paths;
		}
		Uri uri = data.getData();
		if (uri != null) {
			// File uris give their path directly, and content uris go through the MediaStore DATA
			// column. A uri that can't be resolved adds nothing.
			String path = uriToPath(context, uri);
			if (!TextUtils.isEmpty(path)) {
				paths.add(path);
			}
		}
		return paths;
	}

	/**
	 * The newest picture in the camera folder (the screens let the camera write there, so after a
	 * shot it is the shot); null when the folder holds none.
	 */
	public static String getCammerLatestPath() {
		// listFiles() is null when the folder can't be read; the result is then null.
		File[] files = new File(StoragePaths.getSDCardCamerPath()).listFiles();
		File latest = null;
		if (files != null) {
			for (File f : files) {
				// Empty files are skipped. With >=, a later-listed file with the same time as the
				// current pick replaces it.
				if (f.isFile() && f.length() > 0 && (latest == null || f.lastModified() >= latest.lastModified())) {
					latest = f;
				}
			}
		}
		return latest == null ? null : latest.getAbsolutePath();
	}

	/**
	 * A copy with rounded corners: type 1 a slight rounding (an eighth of the shorter side), type 2
	 * a circle of the shorter side's diameter, centred. The source is left as it is.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, int type) {
		if (bitmap == null || bitmap.isRecycled()) {
			// A null or recycled bitmap comes back unchanged, not as a copy.
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Both shapes are sized from the shorter side. A 400x300 picture gives a 300x300 circle of
		// radius 150, or a 400x300 copy with corners of radius 37.5.
		int side = Math.min(w, h);
		Bitmap output;
		Rect src;
		RectF dst;
		float radius;
		if (type == 2) {
			output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
			// The square is cut from the middle: for 400x300, left is 50 and top is 0.
			int left = (w - side) / 2;
			int top = (h - side) / 2;
			src = new Rect(left, top, left + side, top + side);
			dst = new RectF(0, 0, side, side);
			radius = side / 2f;
		} else {
			output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			src = new Rect(0, 0, w, h);
			dst = new RectF(0, 0, w, h);
			radius = side / 8f;
		}
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Clears the new bitmap to transparent, so everything outside the shape stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff000000);
		canvas.drawRoundRect(dst, radius, radius, paint);
		// SRC_IN draws the picture only where the opaque rounded shape was painted, clipping it to
		// that shape with antialiased edges.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/** Whether the file at path is a GIF (by its first bytes, "GIF8"). */
	public static boolean isGif(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			byte[] head = new byte[4];
			int n = is.read(head);
			// All four bytes "GIF8" must match; that prefix opens both GIF87a and GIF89a files. A
			// shorter file is not a GIF.
			return n == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
		} catch (Exception e) {
			// When the file can't be opened or read, the extension decides instead, ignoring case.
			return path.toLowerCase().endsWith(".gif");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	private static String uriToPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Asks only for the DATA column, the file path the media store keeps for the picture.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// Only the first row is used; a missing column gives null.
				return idx >= 0 ? cursor.getString(idx) : null;
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
