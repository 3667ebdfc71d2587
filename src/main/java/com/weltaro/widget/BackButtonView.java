/*
 * Draws a white left-pointing chevron from two 3-pixel lines.
 */
package com.weltaro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BackButtonView extends View{
    public BackButtonView(Context context) {
        super(context);
    }

    public BackButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        // Both strokes start at the tip (40,80) and run right to (70,55) and (70,100); coordinates
        // are raw pixels, so the glyph does not scale with screen density or view size.
        canvas.drawLine(40, 80, 70, 55, paint);
        canvas.drawLine(40, 80, 70,100, paint);
    }
}
