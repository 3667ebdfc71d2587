/*
 * A ScrollView that gives up a touch gesture when the finger has travelled further sideways than
 * up or down, so a child can handle horizontal swipes. Otherwise the ScrollView's own drag
 * detection runs.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 重写onInterceptTouchEvent,实现ScrollView下滑的滑动事件效果，捕捉滑动方向；判断是横向滑动，还是纵向。
 * 
 */
public class MScrollView extends ScrollView {

	/**
	 * lastX and lastY hold the previous event's position, so each move adds only its step since
	 * then.
	 */
	private float lastX;
	private float lastY;
	private float horizontalMove = 0;
	private float verticalMove = 0;
	public MScrollView(Context context) {
		super(context);
	}

	public MScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Leaves the gesture to children once total horizontal travel exceeds total vertical travel. Both
	 * totals reset on each ACTION_DOWN.
	 */
	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				verticalMove = 0;
				horizontalMove = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// calculate moving number
				float moveX = ev.getX();
				float moveY = ev.getY();
				// Absolute steps are summed, so back-and-forth motion counts its whole path. For
				// example, moves of (+5,+2) and then (-5,+2) give horizontal 10 and vertical 4.
				horizontalMove += Math.abs(moveX - lastX);
				verticalMove += Math.abs(moveY - lastY);
				lastX = moveX;
				lastY = moveY;
				if (horizontalMove > verticalMove) {
					// Declining here leaves this move to the children. The next ACTION_MOVE is
					// tested again against the updated totals.
					return false;
				}
				break;
			default:
				break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}

}
