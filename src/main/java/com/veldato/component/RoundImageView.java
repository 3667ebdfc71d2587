/*
 * Draws a bitmap stretched into a rounded rectangle with a 1 px border and can fade it in from
 * transparent. The bitmap is painted only in onDraw, through a BitmapShader on imagePaint, so that
 * paint's alpha is the image's opacity. fadeRunnable raises the alpha step by step on the UI
 * queue, alphaState records whether a fade is idle, running or done, and the attach and detach
 * callbacks pause and resume it.
 */
package com.veldato.component;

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

import com.veldato.async.UrlHelper;
import com.dalbevio.R;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {

    private final String tag = "RoundImageView";

    private Bitmap bitmap;
    private String bitmapUrl;

    private int cornerRadius;
    private RectF rect;
    private Paint imagePaint;
    private Paint borderPaint;

    private BitmapShader shader;
    private Matrix shaderMatrix;
    private PaintFlagsDrawFilter drawFilter;

    /**
     * Values of alphaState: idle before any fade, fading while fadeRunnable reposts itself, done
     * once alpha has reached 255 or a fade was cut short.
     */
    private final int stateDone = 1;
    private final int stateFading = 2;
    private final int stateIdle = 3;

    private int alphaState = stateIdle;


    /**
     * Adds 12 per pass and caps at 255, so from 0 it reaches 255 on the 22nd pass after 21 passes
     * reach 252. Each pass reposts itself with post, so the steps follow the UI message queue
     * rather than a fixed interval.
     */
    private Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            int alpha = imagePaint.getAlpha();
            if(alpha < 255) {
                alpha += 12;
                if(alpha >= 255) {
                    alpha = 255;
                }
                imagePaint.setAlpha(alpha);
                invalidate();

                if (!UrlHelper.ready) {// 标志未置位时直接完全显示，不再渐变
                    imagePaint.setAlpha(255);
                    invalidate();
                    alphaState = stateDone;
                    removeCallbacks(fadeRunnable);
                }else{
                    post(fadeRunnable);
                    alphaState = stateFading;
                }
            } else {
                removeCallbacks(fadeRunnable);
                alphaState = stateDone;
            }
        }
    };

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @SuppressWarnings("deprecation")
    private void initPaints() {
        shaderMatrix = new Matrix();
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        cornerRadius = 10;
        // 圆角矩形
        rect = new RectF();

        // Starts transparent, so the bitmap stays invisible until a fade runs or a call sets the
        // alpha to 255.
        imagePaint.setAlpha(0);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        int color = getResources().getColor(R.color.common_border_color);
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(1f);
        borderPaint.setStyle(Paint.Style.STROKE);

        drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a fade that detaching interrupted; removing first keeps a single copy of the
        // runnable in the queue.
        if (alphaState == stateFading) {
            removeCallbacks(fadeRunnable);
            post(fadeRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fade while off screen and leaves alphaState at fading so the attach callback
        // can resume it.
        removeCallbacks(fadeRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw draws whatever drawable ImageView holds; the bitmap field is separate and
        // drawn on top of it.
        super.onDraw(canvas);
        if(bitmap != null && !bitmap.isRecycled()) {
            canvas.save();

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            // Scales each axis on its own to fill the view, so aspect ratio is not kept: a 400x400
            // bitmap in a 200x100 view is scaled by 0.5 and 0.25.
            float scaleWidth = getWidth() * 1.0f / bitmap.getWidth();
            float scaleHeight = getHeight() * 1.0f / bitmap.getHeight();
            shaderMatrix.setScale(scaleWidth, scaleHeight);
            shader.setLocalMatrix(shaderMatrix);

            imagePaint.setShader(shader);
            if(rect == null) {
                rect = new RectF();
            }
            rect.left = 0;
            rect.right = getWidth();
            rect.top = 0;
            rect.bottom = getHeight();
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, imagePaint);
            // The border uses a radius one smaller than the image's, 9 against 10.
            canvas.drawRoundRect(rect, cornerRadius - 1, cornerRadius - 1, borderPaint);

            canvas.setDrawFilter(drawFilter);

            canvas.restore();
        }
    }

    /**
     * Does not call super, so ImageView's own drawable is untouched; the bitmap shows at once at
     * full opacity, and a still-queued fadeRunnable then sees 255 and stops.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imagePaint.setAlpha(255);
        invalidate();
    }


    /**
     * With animate true, a new or different url restarts the fade from 0, while the same url swaps
     * the bitmap, keeps the current alpha and requests no redraw. With animate false the bitmap
     * and url are stored and the alpha goes to 255 unless a fade is running, which then carries
     * on.
     */
    public void setImageBitmap(final Bitmap bitmap, boolean animate,final String url) {
        boolean needInvalidate = false;
        if (animate) {
            if (bitmapUrl != null && bitmapUrl.equals(url)) {// 同一个url，不重新渐变
                this.bitmap = bitmap;
                this.bitmapUrl = url;
            } else {
                this.bitmap = bitmap;
                this.bitmapUrl = url;
                imagePaint.setAlpha(0);
                removeCallbacks(fadeRunnable);
                post(fadeRunnable);
                needInvalidate = true;
            }
        } else {
            this.bitmap = bitmap;
            this.bitmapUrl = url;


            // Both branches set 255; while fading, the alpha is left for fadeRunnable to raise.
            if(alphaState == stateIdle) {
                imagePaint.setAlpha(255);
            }else if(alphaState == stateDone){
                imagePaint.setAlpha(255);
            }
            needInvalidate = true;
        }
        if (needInvalidate) {
            invalidate();
        }
    }
}
