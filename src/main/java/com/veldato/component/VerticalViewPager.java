/*
 * Turns a horizontal ViewPager into a vertical one. The coordinates of each touch event are mapped
 * from the vertical axis onto the horizontal one before the pager sees them, so a vertical drag
 * turns pages. A page transformer cancels the horizontal slide and moves pages vertically instead.
 * A replacement scroller installed by reflection makes each page scroll take 200 ms.
 */
package com.veldato.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.veldato.util.Logger;

import java.lang.reflect.Field;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		
		setPageTransformer(true, new VerticalPageTransformer());
		setOverScrollMode(OVER_SCROLL_NEVER);
		
		replaceScroller();
	}
	
	private class VerticalPageTransformer implements PageTransformer {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void transformPage(View view, float position) {
        	Logger.debug("transformPage", "transformPage, pos:" + position);
            // Pages more than one position away are hidden, while the current page and its two
            // neighbours stay opaque.
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]

                view.setAlpha(1);

                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);

                //set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                // For position 0.5 on a page 1920 tall, the page moves down by 960, while the X
                // translation cancels the pager's own horizontal offset.
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapAxes(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Scales each coordinate onto the other axis: on a 1080 by 1920 view, a touch at (0, 1920)
        // becomes (1080, 0). Applying the mapping twice gives back the original point, which
        // onInterceptTouchEvent relies on.
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;

        // The event is changed in place and the same object is returned.
        event.setLocation(newX, newY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(event));
        swapAxes(event); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pager's own drag handling sees only the swapped coordinates.
        return super.onTouchEvent(swapAxes(event));
    }
    
    
	public class FixedDurationScroller extends Scroller {

		public FixedDurationScroller(Context context) {
			// The decelerate interpolator slows each scroll toward its end.
			super(context, new DecelerateInterpolator());
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, 200);
		}
	}

	private void replaceScroller() {
		try {
			// ViewPager keeps its scroller in the private field mScroller. If reflection fails,
			// the exception is printed and the default scroller stays in place.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);

			FixedDurationScroller scroller = new FixedDurationScroller(getContext());
			scrollerField.set(this, scroller);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
