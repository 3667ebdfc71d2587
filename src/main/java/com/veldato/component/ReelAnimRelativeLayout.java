/*
 * Reveals or hides its whole content with a wipe by clipping the drawn area to a moving vertical
 * edge. reelToLeft and reelToRight create a 200 ms TranslateAnimation whose X translation is
 * sampled in draw and used as the clip edge, and clipLeft chooses whether the part left or right
 * of that edge is shown. Once the animation reports no more frames, draw drops it and returns to
 * showing the full width, and an optional listener applies a final visibility.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 类卷轴动画
 */

public class ReelAnimRelativeLayout extends RelativeLayout {

    public ReelAnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReelAnimRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public ReelAnimRelativeLayout(Context context) {
        super(context);
    }
    
    /**
     * -1 while a leftward reel runs, 1 for rightward, 0 after draw has finished an animation; it
     * is only used to ignore repeat calls in the same direction.
     */
    private int animState = 0;

    /**
     * Reused each frame to receive the animation's state; matrixValues receives its 3x3 matrix.
     */
    private Transformation transformation = new Transformation();
    private float[] matrixValues = new float[9];
    
    private TranslateAnimation animation = null;
    
    private boolean clipLeft = true;

    @Override
    public void draw(Canvas canvas) {
        boolean more = false;
        float width = getWidth();
        if(animation != null ) {
            // getTransformation returns false on the final frame and is also what fires
            // onAnimationEnd. Example: reelToLeft on a 300 px view at 100 ms into 200 ms yields an
            // X translation of 150, so with clipLeft only x 0 to 150 is drawn.
            more = animation.getTransformation(System.currentTimeMillis(), transformation);
            transformation.getMatrix().getValues(matrixValues);
            width = matrixValues[Matrix.MTRANS_X];
        }
        canvas.save();
        // With no animation, width is the full view width, so the left clip covers the whole view.
        if(clipLeft) {
            canvas.clipRect(0, 0, width, getHeight());
        } else {
            canvas.clipRect(width, 0, getWidth(), getHeight());
        }
        super.draw(canvas);
        canvas.restore();
        // Also true when no animation is running, which keeps the resting state at full width with
        // left clipping.
        if(!more) {
            animation = null;
            clipLeft = true;
            animState = 0;
        }
        // Requests the next frame so the animation keeps advancing; this runs on every draw.
        invalidate();
    }

    /**
     * @param clipleft
     * @param visibility
     * visibility 不为VISIBLE时,动画结束将View的visibility设置为该值,否则无操作(动画结束visibility仍为VISIBLE)
     */
    public void reelToLeft(boolean clipleft, final int visibility) {
        // A second leftward call while one is running is ignored; a rightward animation in
        // progress is replaced.
        if(animation != null && animState == -1) {
            return;
        }
        animState = -1;
        // The edge moves from the full width to 0: with clipleft true the shown part shrinks to
        // nothing, with clipleft false it grows to the full width. Sizes are read now, so a view
        // not yet laid out animates over zero width.
        animation = new TranslateAnimation(getWidth(), 0, 0, 0);
        animation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
        animation.setDuration(200);
        if(visibility != View.VISIBLE) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }
                
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
                
                @Override
                public void onAnimationEnd(Animation arg0) {
                    setVisibility(visibility);
                }
            });
        }
        animation.start();
        // Set after start; the next draw samples the new animation with this clip side.
        clipLeft = clipleft;
        invalidate();
    }
    
    /**
     * autoHide true makes the view GONE once the animation ends; false leaves visibility as it is.
     */
    public void reelToLeft(boolean clipleft, boolean autoHide) {
        reelToLeft(clipleft, autoHide?RelativeLayout.GONE:RelativeLayout.VISIBLE);
    }
    
    /**
     * @param clipleft
     * @param visibility
     * visibility 不为VISIBLE时,动画结束将View的visibility设置为该值,否则无操作(动画结束visibility仍为VISIBLE)
     */
    public void reelToRight(boolean clipleft, final int visibility) {
        if(animation != null && animState == 1) {
            return;
        }
        animState = 1;
        // The edge moves from 0 to the full width: with clipleft true content is revealed from the
        // left, with clipleft false it is wiped away starting at the left.
        animation = new TranslateAnimation(0, getWidth(), 0, 0);
        animation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
        animation.setDuration(200);
        if(visibility != View.VISIBLE) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    
                }
                
                @Override
                public void onAnimationRepeat(Animation arg0) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation arg0) {
                    setVisibility(visibility);
                }
            });
        }
        animation.start();
        clipLeft = clipleft;
        invalidate();
    }
    
    /**
     * Maps autoHide to GONE or VISIBLE the same way as the leftward overload.
     */
    public void reelToRight(boolean clipleft, boolean autoHide) {
        reelToRight(clipleft,autoHide?RelativeLayout.GONE:RelativeLayout.VISIBLE);
    }
}
