/*
 * A ViewPager with the stock behaviour: onInterceptTouchEvent is overridden but passes every event
 * straight to ViewPager, so paging and gesture claiming are unchanged.
 */
package com.veldato.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager {

	private final String tag = "MViewPager";

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MViewPager(Context context) {
		super(context);
	}

	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);

	}
}
