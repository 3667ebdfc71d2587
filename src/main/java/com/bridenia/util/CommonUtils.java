/*
 * Static helpers for the loan screens: a custom toast that replaces any toast still showing,
 * dp-to-pixel conversion, a mapping between list names and 1-based request indices, cent-to-unit
 * price text, clipboard copy, and a SelectionEntity built from a camera or gallery result. The
 * only shared state is curToast, which every toast call reads and overwrites.
 */
package com.bridenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.SelectionEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

	/**
	 * Holds the last toast shown so the next call can cancel it, which keeps at most one custom
	 * toast on screen.
	 */
	private static Toast curToast = null;

	public static final boolean isSchLenOutBounds(int sch_lEn) {
		// Valid lengths are 1 to 5 inclusive; for example, 0 and 6 both return true.
		if (sch_lEn < 1 || sch_lEn > 5)
			return true;
		else
			return false;
	}

	public static final boolean isNoneMajorByDegree(String degreeName) {
		boolean isNone = false;
		// Null or empty names return false; otherwise the result is true only when the name
		// contains either of the two literals.
		if (TextUtils.isEmpty(degreeName))
			return isNone;

		if (degreeName.contains("高中") || degreeName.contains("初中"))
			isNone = true;

		return isNone;
	}

	public static final int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				AppGlobals.context.getResources().getDisplayMetrics());
	}

	public static final void toast(String text, boolean long_len) {
		toast(text, long_len, false);
	}

	public static final void toast(String text, boolean long_len, boolean down) {
		if (curToast != null) {
			curToast.cancel();
			curToast = null;
		}

		Context context = AppGlobals.getContext();
		curToast = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loan_toast, null);
		TextView txtToast = (TextView) view.findViewById(R.id.text);

		txtToast.setText(text);
		curToast.setView(view);

		int device_H = DeviceInfo.getDeviceHeight();

		if (down) {
			// Integer division runs first: for a device height of 1920, down gives 1920/4*3+20 =
			// 1460 pixels from the top, and the other branch gives 500.
			curToast.setGravity(Gravity.TOP, 0, device_H / 4 * 3 + 20);
		} else {
			curToast.setGravity(Gravity.TOP, 0, device_H / 4 + 20);
		}
		int duration = 1000;
		if (long_len) {
			duration = 2000;
		}
		curToast.setDuration(duration);
		curToast.show();
	}

	public static final long getServerTimeOffset(long create_time) {
		// Multiplies seconds by 1000 to get milliseconds; for example, 5 becomes 5000.
		long servTime = create_time * 1000;
		return servTime;
	}

	public static final String getPriceCent(Double price) {
		String priceStr = "";
		if (price != null) {
			double amount = price;
			// The price is taken as cents and truncated toward zero after division: 12345.0 gives
			// 123.45 and then "123"; null gives "".
			amount /= 100;
			int amountcent = (int) amount;
			priceStr = amountcent + "";
		}
		return priceStr;
	}

	public static final int getIndexReqByName(List<String> list, String name) {
		int idx = -1;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String tmpName = list.get(i);
				if (!TextUtils.isEmpty(tmpName) && tmpName.equals(name)) {
					// The result is 1-based: for ["a","b"] and "b" it returns 2. It is -1 when
					// nothing matches, when the list is null or empty, or when name is empty,
					// because empty entries are skipped.
					idx = i + 1;
					break;
				}
			}
		}
		return idx;
	}

	public static final String getNameByIndexReq(List<String> list, String idx) {
		String name = "";
		if (list != null && list.size() > 0 && !TextUtils.isEmpty(idx)
				&& TextUtils.isDigitsOnly(idx)) {
			int index = Integer.valueOf(idx);
			// Reverses getIndexReqByName: "2" reads list.get(1). Zero, out-of-range values and
			// non-digit text all return "".
			if (index > 0 && index - 1 < list.size()) {
				name = list.get(index - 1);
			}
		}
		return name;
	}

	public static final String getCammerResultImgPath(Context context,
			Intent data, String imgPath) {
		String path = null;
		if (!TextUtils.isEmpty(imgPath)) {
			File file = new File(imgPath);
			if (file.exists()) {
				path = imgPath;
			}
		}
		if (DebugLog.debugEnabled) {
			DebugLog.debug("Utils", "[getCammerResultImgPath] imgPath:"
					+ imgPath);
		}
		// When imgPath is empty or its file does not exist, the path falls back to the newest
		// camera image found by GalleryUtils.
		if (TextUtils.isEmpty(path)) {
			path = GalleryUtils.getCammerLatestPath();
		}
		return path;
	}

	public static final boolean copyContentToClipboard(String content) {
		// content must not be null; an empty string returns false and leaves the clipboard
		// untouched.
		int len = content.length();
		boolean flag = len > 0;
		if (flag) {
			try {
				android.text.ClipboardManager cmb = (android.text.ClipboardManager) AppGlobals
						.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(content);
			} catch (NoClassDefFoundError e) {
				android.text.ClipboardManager cmb = (android.text.ClipboardManager) AppGlobals
						.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(content);
			}
		}
		return flag;
	}

	public static final SelectionEntity onPicCammerResult(Activity activity, Intent data, String imgPath) {
		SelectionEntity selectEntity = new SelectionEntity();
		String title = "";
		int count = 0;
		ArrayList<String> paths = null;
		boolean required = true;
		boolean selected = false;
		if (data != null && GalleryUtils.isFromGallery(activity, data)) {
			paths = GalleryUtils.getGalleryImgPath(activity, data);
			if (paths.size() > 0) {
				title = paths.get(0);
				count = paths.size();
				required = false;
			}else{
				required = false;
				selected = true;
			}
		} else {
			title = getCammerResultImgPath(activity, data, imgPath);
		}
		selectEntity.title = title;
		selectEntity.path = title;
		selectEntity.items = paths;
		selectEntity.count = count;
		selectEntity.required = required;
		selectEntity.selected = selected;
		return selectEntity;
	}
}
