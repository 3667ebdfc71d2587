package com.bridenia.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanVAblumItemEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册结果: the pictures an album pick returned, either the list under key_public (the items of
 * LoanPhotoAlblumActivity, or paths) or the content uri of the system gallery.
 */
public class GalleryUtils {

	private static final String TAG = "GalleryUtils";

	/** Whether data is an album result rather than a camera one. */
	public static boolean isFromGallery(Context context, Intent data) {
		if (data == null) {
			return false;
		}
		return data.getSerializableExtra("key_public") instanceof List || data.getData() != null;
	}

	/** The picked paths, in order; empty when none can be resolved. */
	public static ArrayList<String> getGalleryImgPath(Context context, Intent data) {
		ArrayList<String> result = new ArrayList<String>();
		if (data == null) {
			return result;
		}
		Object picked = data.getSerializableExtra("key_public");
		if (picked instanceof List) {
			// LoanPhotoAlblumActivity sends its items, other pickers plain paths
			for (Object p : (List<?>) picked) {
				String path = p instanceof LoanVAblumItemEntity ? ((LoanVAblumItemEntity) p).url
						: (p instanceof String ? (String) p : null);
				if (!TextUtils.isEmpty(path)) {
					result.add(path);
				}
			}
			return result;
		}
		Uri uri = data.getData();
		if (uri != null) {
			String path = uriToPath(context, uri);
			if (!TextUtils.isEmpty(path)) {
				result.add(path);
			}
		}
		return result;
	}

	/** The file the camera was last asked to write, when it exists; else null. */
	public static String getCammerLatestPath() {
		String path = BitmapUtil.getLastCammeraImgPath();
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			return path;
		}
		return null;
	}

	private static String uriToPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				return idx >= 0 ? cursor.getString(idx) : null;
			}
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
