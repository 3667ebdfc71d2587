/*
 * ViewPager subclass whose only override passes touch interception straight through.
 */
package com.bridenia.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoanMViewPager extends ViewPager {
    public LoanMViewPager(Context context) {
        super(context);
    }

    public LoanMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The superclass decides whether a swipe is taken from the children, and its result is
        // returned unchanged.
        boolean b = super.onInterceptTouchEvent(ev);

        return b;
    }

}
