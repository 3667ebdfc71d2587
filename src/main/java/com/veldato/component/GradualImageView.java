/*
 * Shows a bitmap and, when a different url's bitmap arrives with animate set, steps the image
 * alpha from 0 to 255 one animation frame at a time through a runnable that reposts itself.
 * setImageBitmap decides between a fade and no fade, and fadeRunnable does the steps, reading
 * UrlHelper.ready on each frame. onDetachedFromWindow stops the steps and leaves the picture fully
 * opaque.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldato.async.UrlHelper;

/**
 * 渐显图片: a rectangular picture that fades in when a new url's picture arrives (the rounded
 * twin is RoundImageView). The same url again swaps the bitmap without a new fade.
 */
public class GradualImageView extends ImageView {

	/** Alpha added per frame: 0 to 255 in about 22 frames. */
	private static final int STEP = 12;

	/**
	 * Url of the bitmap on screen; the next call compares its url with this one to skip the fade
	 * on a repeat.
	 */
	private String bitmapUrl;
	private int alpha = 255;

	private final Runnable fadeRunnable = new Runnable() {
		@Override
		public void run() {
			// Clamped so the last step, e.g. 252 + 12, lands on 255 and ends the loop.
			alpha = Math.min(255, alpha + STEP);
			// While lists fling (UrlHelper.ready false) the picture shows at once.
			if (!UrlHelper.ready) {
				alpha = 255;
			}
			setImageAlpha(alpha);
			if (alpha < 255) {
				postOnAnimation(this);
			}
		}
	};

	public GradualImageView(Context context) {
		super(context);
	}

	public GradualImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GradualImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** animate: fade the picture in if it belongs to another url than the one shown. */
	public void setImageBitmap(Bitmap bitmap, boolean animate, String url) {
		boolean sameUrl = bitmapUrl != null && bitmapUrl.equals(url);
		bitmapUrl = url;
		super.setImageBitmap(bitmap);
		// The runnable still pending from an earlier bitmap is removed first, so the same runnable
		// is never posted twice and two fades never step alpha at once.
		removeCallbacks(fadeRunnable);
		// A null bitmap, a repeated url or animate false shows the picture at full alpha at once.
		if (animate && !sameUrl && bitmap != null) {
			alpha = 0;
			setImageAlpha(0);
			postOnAnimation(fadeRunnable);
		} else {
			alpha = 255;
			setImageAlpha(255);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once the pending frame is removed, alpha would stay wherever the fade stopped, so it is
		// set back to 255 for when the view is shown again.
		removeCallbacks(fadeRunnable);
		alpha = 255;
		setImageAlpha(255);
	}
}
