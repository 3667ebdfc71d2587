/*
 * Replaces the duration of every scroll a caller starts with one fixed value. Whatever duration a
 * ViewPager or other owner asks for, each scroll runs mDuration milliseconds, which is 250 unless
 * set otherwise.
 */
package com.veldato.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the same time, set with {@link #setmDuration(int)}; put into
 * a ViewPager (ViewHelper.viewPagerSlowDown) it makes page changes slower and even.
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 250;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /** Duration in ms of every scroll from now on. */
    public void setmDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped in favour of mDuration, so a caller's short or long
        // request cannot change the speed.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's default duration; sending it
        // through mDuration as well makes both entry points behave alike.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
