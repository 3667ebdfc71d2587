/*
 * Draws the scan overlay from the framing rectangle CameraManager computes for this view's size,
 * so the square drawn here and the one getFrame reports always agree. onDraw paints the mask and
 * corners, and while scanning is true it draws one step of the sweep line. It then schedules its
 * own next redraw. The loop runs only through onDraw, which is why setScanning invalidates.
 */
package com.veldato.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.veldato.zxing.camera.CameraManager;
import com.dalbevio.R;

/**
 * The viewfinder over the camera picture: the screen dimmed around the square the code should be
 * held in, the square's corners, and a line sweeping down it while the scanner looks for a code.
 */
public final class ViewfinderView extends View {

    /**
     * Roughly 60 redraws a second while scanning.
     */
    private static final long FRAME_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Translucent black.
     */
    private final int maskColor = 0x99000000;
    private final int cornerColor;
    /**
     * The line's current y. It starts at 0, above the frame, so the first draw resets it to the
     * top.
     */
    private int lineTop;
    private boolean scanning = true;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerColor = getResources().getColor(R.color.common_blue);
    }

    /** Stops (false) or restarts (true) the sweeping line. */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
        invalidate();
    }

    /** The square the code should be in, on this view. */
    public Rect getFrame() {
        return CameraManager.getFramingRect(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero and there is no frame to draw.
        if (width == 0 || height == 0) {
            return;
        }
        Rect frame = getFrame();
        paint.setColor(maskColor);
        // The four bands meet at the frame's edges without overlapping, so the mask's alpha is
        // applied once everywhere.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(cornerColor);
        int len = frame.width() / 10;
        // For a 675-pixel frame, corners are 67 long and 11 thick; the thickness never drops below
        // 4.
        int thick = Math.max(4, len / 6);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        if (scanning) {
            // The line wraps to the top once it would reach the bottom corners' thickness.
            if (lineTop < frame.top || lineTop >= frame.bottom - thick) {
                lineTop = frame.top;
            }
            // The line is thick/2+1 high (6 pixels for a thickness of 11), inset by the corner
            // thickness on both sides.
            canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + thick / 2 + 1, paint);
            // The step is a 120th of the frame height, at least 2: 5 pixels for a 675 frame, so
            // one sweep takes about 133 redraws.
            lineTop += Math.max(2, frame.height() / 120);
            // Only the frame area is invalidated; once scanning is false no redraw is posted and
            // the line stays still.
            postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
