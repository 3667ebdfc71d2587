/*
 * An ImageView that draws one bitmap stretched over its bounds and fades it in by raising the
 * paint's alpha a little on each posted frame. setImageVisableDelay takes the first bitmap it is
 * given, sets a starting alpha and posts fadeRunnable, either at once or after 200 ms. Each run of
 * fadeRunnable raises the alpha, invalidates and reposts itself. stopAnimation, which is also
 * called on detach, sets a flag and removes the pending callback so the fade halts.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldato.util.Logger;

public class UserInfoImgBg extends ImageView {

	private final String TAG = UserInfoImgBg.class.getSimpleName();
	
    /**
     * setImageVisableDelay moves state from STATE_INITIAL to STATE_PENDING when it schedules a
     * fade.
     */
    private final byte STATE_INITIAL = 1;
    private final byte STATE_PENDING = 2;
    private final byte STATE_SHOWN = 3;
    private byte state;
    
	private Bitmap bitmap;
	private RectF dstRect;
	private Rect srcRect;
	private Paint paint;
	 
	private boolean stopped = false;
	
	private Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopped) return;
            int alpha = paint.getAlpha();

            // Each run adds 2 and reposts while the result stays below 256. Starting from 150, it
            // takes 52 steps to reach 254, and the next step gives 256, which is not set and ends
            // the reposting.
            if (alpha<256) {
                alpha+=2;
                if (alpha < 256) {
                    paint.setAlpha(alpha);
                    invalidate();
                    post(fadeRunnable);
                }
            } else {
                paint.setAlpha(256);
                state = STATE_SHOWN;
                invalidate();
                removeCallbacks(fadeRunnable);
            }
        }
    };
    
	public UserInfoImgBg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public UserInfoImgBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserInfoImgBg(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		
		paint = new Paint();
		paint.setAntiAlias(true);
		dstRect = new RectF();
		srcRect = new Rect();
		state = STATE_INITIAL;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		stopAnimation();
	}
	
	 @Override
	protected void onDraw(Canvas canvas) {
		 
		canvas.save();
        // Nothing is drawn while no bitmap is set or after the bitmap has been recycled.
        if (null != bitmap && !bitmap.isRecycled()){
            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = getWidth();
            dstRect.bottom = getHeight();

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = bitmap.getWidth();
            srcRect.bottom = bitmap.getHeight();

            try {
				// Scales the whole bitmap (srcRect) into the whole view (dstRect), ignoring aspect
				// ratio and scaleType, with the paint's alpha giving the fade.
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            } catch (Exception e) {
				Logger.error(TAG, "", e);
            }
        }
        canvas.restore();
    }
	
	/**
	 * (延迟,淡入)显示图片
	 * @param bitmap		图片
	 * @param delay			是否延迟
	 */
	public void setImageVisableDelay(Bitmap bitmap,boolean delay){
	
		stopped = false;
		// Only the first bitmap is taken; later calls return early and only clear the stopped
		// flag.
		if(this.bitmap != null){
			return;
		}
		
		this.bitmap = bitmap;
		if(state == STATE_SHOWN || state == STATE_INITIAL){ //第一次的,加载完成了，再显示
			 paint.setAlpha(100);
			 this.bitmap = bitmap;
			 removeCallbacks(fadeRunnable);
	        // With delay the fade starts at alpha 100 after 200 ms; without it, the fade starts at
	        // 150 on the next posted frame.
	        if(delay){
	        	postDelayed(fadeRunnable,200);
	            state = STATE_PENDING;
	        } else {
	            state = STATE_PENDING;
	            paint.setAlpha(150);
	            post(fadeRunnable);
	        }
		} else {
			paint.setAlpha(255);
			this.bitmap = bitmap;
			invalidate();
		}
	}
	
    public void stopAnimation(){
        // The flag also halts a run that is already posted, because fadeRunnable checks it first.
        stopped = true;
        removeCallbacks(fadeRunnable);
    }
	
}
