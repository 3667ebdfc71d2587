/*
 * A lazily made shared instance wraps Glide. It checks its inputs, skips finishing activities and
 * picks the placeholder colour by type. It then loads the url with source disk caching, logging a
 * failure instead of throwing.
 */
package com.bridenia.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalbevio.R;
import com.bridenia.app.DebugLog;

/**
 * 网络图片加载 (Glide). Type 1 is a course or ID picture, type 2 a bank logo; each has its own
 * placeholder.
 */
public class ImageLoader {

	private static final String TAG = "LoanImageLoader";

	private static ImageLoader instance;

	protected ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Loads url into imageView; an empty url or a finished activity loads nothing. */
	public void requestGlideImg(Context context, ImageView imageView, String url, int type) {
		if (context == null || imageView == null || url == null || url.length() == 0) {
			return;
		}
		// A finishing activity gets no load, so no request is started for a screen that is going
		// away.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Any type other than 2 uses the picture placeholder, which also shows on a load error.
		int placeholder = type == 2 ? R.color.loan_bank_placeholder : R.color.loan_img_placeholder;
		try {
			// DiskCacheStrategy.SOURCE keeps the downloaded original on disk.
			Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
	}
}
