/*
 * Adds loan-album handling to PicUtils. A result carrying a list under key_public is read as
 * LoanVAblumItemEntity paths; any other result falls back to PicUtils.getGalleryImgPath.
 */
package com.bridenia.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bridenia.entity.LoanVAblumItemEntity;
import com.common.pic.PicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册结果: the course app's PicUtils (picks of its album or the system gallery, the latest
 * camera shot), and the picks of the loan album (LoanPhotoAlblumActivity's items under
 * key_public).
 */
public class GalleryUtils extends PicUtils {

	/** Whether data is an album result rather than a camera one. */
	public static boolean isFromGallery(Context context, Intent data) {
		if (data == null) {
			return false;
		}
		// A list under key_public (the loan album) or a data uri (a gallery pick) both count; an
		// intent with neither is treated as a camera result.
		return data.getSerializableExtra("key_public") instanceof List || data.getData() != null;
	}

	/** The picked paths, in order; empty when none can be resolved. */
	public static ArrayList<String> getGalleryImgPath(Context context, Intent data) {
		Object picked = data != null ? data.getSerializableExtra("key_public") : null;
		// Only a non-empty list whose first item is a LoanVAblumItemEntity is read here. Other
		// items and empty urls are skipped, so the result can be shorter than the pick. Anything
		// else goes to the parent.
		if (picked instanceof List && !((List<?>) picked).isEmpty()
				&& ((List<?>) picked).get(0) instanceof LoanVAblumItemEntity) {
			ArrayList<String> result = new ArrayList<String>();
			for (Object p : (List<?>) picked) {
				String path = p instanceof LoanVAblumItemEntity ? ((LoanVAblumItemEntity) p).url : null;
				if (!TextUtils.isEmpty(path)) {
					result.add(path);
				}
			}
			return result;
		}
		return PicUtils.getGalleryImgPath(context, data);
	}
}
