package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose downloaded picture fades in (PicListViewManager calls
 * {@link #setImageBitmap(Bitmap, boolean, String)}). A new url fades in from transparent; the same
 * url again only swaps the bitmap, so a list rebinding its rows does not flash.
 */
public class GradualImageView extends ImageView {

    /** Alpha added per frame; 255 is reached in 22 frames. */
    private static final int STEP = 12;

    private String bitmapUrl;
    private int alpha = 255;

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            alpha = Math.min(255, alpha + STEP);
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

    /**
     * @param animate fade in when the url differs from the one shown
     * @param url     where the bitmap came from
     */
    public void setImageBitmap(Bitmap bitmap, boolean animate, String url) {
        boolean sameUrl = bitmapUrl != null && bitmapUrl.equals(url);
        bitmapUrl = url;
        super.setImageBitmap(bitmap);
        removeCallbacks(fadeRunnable);
        if (animate && !sameUrl) {
            alpha = 0;
            setImageAlpha(0);
            post(fadeRunnable);
        } else if (!animate) {
            alpha = 255;
            setImageAlpha(255);
        } else if (alpha < 255) {
            // Same url while a fade runs: let it finish.
            post(fadeRunnable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageBitmap(bm, false, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(fadeRunnable);
        if (alpha < 255) {
            alpha = 255;
            setImageAlpha(255);
        }
    }
}
