/*
 * One shared loader decodes local thumbnails through ThreadPool and keeps them, keyed by path, in
 * a LoanImageCache built with 60. The cache is only touched under the loader's lock. Every request
 * first tags the ImageView with the path and shows a cached bitmap if there is one. Only
 * reqLocalImgOnStop decodes a missing thumbnail; it then caches the bitmap and sets it on the main
 * thread if the view's tag still matches.
 */
package com.bridenia.photo.pic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bridenia.thread.ThreadPool;
import com.bridenia.util.BitmapUtil;

/**
 * 本地图片加载 for the album grid: thumbnails are decoded in the background and kept in a small
 * memory cache. While the grid scrolls (reqLocalImgOnScroll) only cached pictures are shown; once
 * it stops (reqLocalImgOnStop) the missing ones are decoded.
 */
public class LocalImageLoader {

	private static LocalImageLoader instance;

	private final LoanImageCache cache = new LoanImageCache(60);
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private LocalImageLoader() {
	}

	public static synchronized LocalImageLoader getInstance() {
		if (instance == null) {
			instance = new LocalImageLoader();
		}
		return instance;
	}

	private synchronized Bitmap cached(String path) {
		ImageEntry entry = cache.get(path);
		// A recycled bitmap can't be drawn, so it counts as not cached.
		return entry != null && entry.bitmap != null && !entry.bitmap.isRecycled() ? entry.bitmap : null;
	}

	/** Tags imageView with path and shows the cached thumbnail; false when there is none. */
	private boolean showCached(ImageView imageView, String path) {
		// The tag is set even on a miss, so a decode started earlier for another path won't later
		// overwrite this view.
		imageView.setTag(path);
		Bitmap bitmap = cached(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		return bitmap != null;
	}

	/** Shows path's thumbnail when it is cached; decodes nothing. */
	public void reqLocalImgOnScroll(ImageView imageView, String path) {
		if (imageView != null && path != null) {
			showCached(imageView, path);
		}
	}

	/** Shows path's thumbnail, decoding it in the background when it is not cached. */
	public void reqLocalImgOnStop(final ImageView imageView, final String path) {
		if (imageView == null || path == null || showCached(imageView, path)) {
			return;
		}
		// The decode runs off the main thread; a file that can't be decoded caches nothing and
		// leaves the view as it is.
		ThreadPool.getInstance().submmitJob(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = BitmapUtil.getThumbBitmap(path);
				if (decoded == null) {
					return;
				}
				// Takes the same lock as cached(), since the pool thread and the main thread share
				// the cache.
				synchronized (LocalImageLoader.this) {
					ImageEntry entry = new ImageEntry();
					entry.localPath = path;
					entry.bitmap = decoded;
					cache.put(path, entry);
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// the view may show another picture by now
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(decoded);
						}
					}
				});
			}
		});
	}
}
