/*
 * Extends ImageView to draw its content inside a circular clip and then stroke a ring on top. init
 * forces CENTER_CROP so the picture fills the bounds before the circle is cut out, and sets a 1 px
 * ring in common_border_color, which subclasses can change with setRing.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbevio.R;

/**
 * 圆形头像: draws its picture clipped to the largest circle that fits the view, with a thin
 * border ring. Pictures come through the usual setImageBitmap / setImageResource /
 * setImageDrawable of ImageView (PicListViewManager uses setImageBitmap).
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
        setRing(getResources().getColor(R.color.common_border_color), 1f);
    }

    /** Colour and width in px of the ring; width 0 draws none. */
    protected void setRing(int color, float width) {
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The circle is centred with half the shorter side as radius; e.g. a 100×80 view gives r
        // 40 at (50, 40).
        float r = Math.min(w, h) / 2f;
        // Before layout the size is 0, and then nothing is drawn at all.
        if (r <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        // save and restore limit the clip to the picture, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        float bw = borderPaint.getStrokeWidth();
        if (bw > 0) {
            // The oval is inset by half the stroke width because a stroke is centred on its path;
            // e.g. r 40 with width 2 gives an oval of radius 39 whose outer edge lies on the
            // circle at 40.
            bounds.set(w / 2f - r + bw / 2f, h / 2f - r + bw / 2f, w / 2f + r - bw / 2f, h / 2f + r - bw / 2f);
            canvas.drawOval(bounds, borderPaint);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        invalidate();
    }
}
