/*
 * Draws its bitmap stretched to the view's full width and height inside a rounded rectangle, then
 * strokes a thin border over it. A bitmap can be shown at once or faded in: the fade runnable
 * raises the fill paint's alpha one step per posted run, and animState records whether a fade is
 * idle, running or done so that attach, detach and later bitmap calls know whether to resume it or
 * leave it alone. The key passed with an animated bitmap stops the same image from fading in
 * again.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;

public class LoanRoundImageView extends ImageView {
    private final String TAG = "RoundImageView";
    private Paint fadePaint;
    private Paint borderPaint;
    private Matrix shaderMatrix;
    private RectF bounds;
    private int cornerRadius;

    private BitmapShader bitmapShader;
    private Bitmap bitmap;
    private String bitmapKey; // 最近一次绘制所用bitmap的 key

    private final int STATE_DONE = 1;
    private final int STATE_ANIMATING = 2;
    private final int STATE_IDLE = 3;

    private int animState = STATE_IDLE;

    private PaintFlagsDrawFilter drawFilter;

    public LoanRoundImageView(Context context) {
        super(context);
        initPaints();
    }

    public LoanRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LoanRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        shaderMatrix = new Matrix();
        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);

        // Corner radius is in raw pixels, not dp, so it looks smaller on dense screens.
        cornerRadius = 10;
        bounds = new RectF();
        fadePaint.setAlpha(0);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        int colorInt = getResources().getColor(R.color.loan_common_border_color);
        borderPaint.setColor(colorInt);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }


    /**
     * Each run adds 12 to alpha, clamped at 255: from 0 it goes 12, 24 up to 252 and then 255, 22
     * visible steps, and the following run finds 255 and marks the fade done. When
     * AppGlobals.initialized is false the fade jumps straight to full alpha.
     */
    private Runnable fadeRunnable = new Runnable() {
        public void run() {
            int alpha = fadePaint.getAlpha();
            if (alpha < 255) {
                alpha += 12;
                if (alpha >= 255) {
                    alpha = 255;
                }

                fadePaint.setAlpha(alpha);
                invalidate();

                if (!AppGlobals.initialized) {
                    fadePaint.setAlpha(255);
                    invalidate();
                    animState = STATE_DONE;

                    removeCallbacks(fadeRunnable);
                    return;
                } else {
                    animState = STATE_ANIMATING;
                }

                post(fadeRunnable);
            } else {
                animState = STATE_DONE;
                removeCallbacks(fadeRunnable);
            }
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a fade that was still running when the view was detached.
        if (animState == STATE_ANIMATING) {
            removeCallbacks(fadeRunnable);
            post(fadeRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // animState is left as it is, so a fade cut off here is picked up again in
        // onAttachedToWindow.
        removeCallbacks(fadeRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // super.onDraw has already drawn any ImageView drawable; the rounded bitmap is painted on
        // top only when one is held and not recycled.
        if (bitmap == null || bitmap.isRecycled()) return;

        canvas.save();

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Scales each axis on its own, so aspect ratio is not kept: a 100x50 bitmap in a 200x200
        // view gets scale 2.0 by 4.0.
        float scaleX = 1.0f * getWidth() / bitmap.getWidth();
        float scaleY = 1.0f * getHeight() / bitmap.getHeight();

        shaderMatrix.setScale(scaleX, scaleY);
        bitmapShader.setLocalMatrix(shaderMatrix);
        fadePaint.setShader(bitmapShader);

        if(bounds==null){
            bounds = new RectF();
        }

        bounds.left = 0;
        bounds.right = getWidth();
        bounds.top = 0;
        bounds.bottom = getHeight();

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fadePaint);
        canvas.drawRoundRect(bounds, cornerRadius - 1, cornerRadius - 1, borderPaint);

        canvas.setDrawFilter(drawFilter);
        canvas.restore();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Only stores the bitmap and does not hand it to ImageView, so it shows through onDraw
        // alone, at full alpha.
        this.bitmap = bitmap;
        fadePaint.setAlpha(255);
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap, boolean withAnimation, String key) {
        boolean needDraw = false;
        if (withAnimation) {
            // Same key as the last bitmap: the bitmap is swapped without a redraw or a new fade.
            if (bitmapKey != null && bitmapKey.equals(key)) {
                this.bitmap = bitmap;
                bitmapKey = key;
            } else {
                this.bitmap = bitmap;
                bitmapKey = key;
                needDraw = true;
                fadePaint.setAlpha(0);
                removeCallbacks(fadeRunnable);
                post(fadeRunnable);
            }
        } else {
            this.bitmap = bitmap;
            bitmapKey = key;
            needDraw = true;
            // A running fade keeps its current alpha and goes on to finish.
            if (animState == STATE_IDLE || animState == STATE_DONE) {
                fadePaint.setAlpha(255);
            }
        }

        if (needDraw) {
            invalidate();
        }
    }

}
