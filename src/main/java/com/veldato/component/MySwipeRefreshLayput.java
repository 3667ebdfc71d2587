/*
 * Tracks each gesture from its down point. Once a move goes sideways by more than the touch slop
 * and by more than it goes vertically, it stops intercepting for the rest of that gesture and
 * leaves the drag to the children. All other events go through the normal refresh logic.
 */
package com.veldato.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that does not intercept mainly horizontal drags.
 */
public class MySwipeRefreshLayput extends SwipeRefreshLayout {
	
	private float downY;
	private float downX;
	
	/**
	 * True once the current gesture has been judged horizontal; reset on down, up and cancel.
	 */
	private boolean intercepted;
	
	private final int touchSlop;

	public MySwipeRefreshLayput(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 得到一个 最小的滑动距离
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x, y;
		switch (ev.getAction()) {
		// Records the start point and falls through, so a new gesture also clears the horizontal
		// flag.
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downX = ev.getX();
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			intercepted = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (intercepted) {
				return false;
			}
			y = ev.getY();
			x = ev.getX();

			float xDiff = Math.abs(x - downX);
			float yDiff = Math.abs(y - downY);
			// Example: with a slop of 16, a move of 30 sideways and 10 down is horizontal, while
			// 10 sideways and 30 down goes on to the refresh check.
			if (xDiff > touchSlop && xDiff > yDiff) {
				intercepted = true;
				return false;
			}
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}

}
