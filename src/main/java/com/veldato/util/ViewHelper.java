/*
 * Adjusts Android widgets by writing private fields through reflection. One method sets an
 * EditText's cursor drawable; the other replaces a ViewPager's scroller with a FixedSpeedScroller
 * whose duration is 700. Reflection failures are caught and handed to Logger, which discards them.
 */
package com.veldato.util;

import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.component.FixedSpeedScroller;
import com.dalbevio.R;

import java.lang.reflect.Field;

public class ViewHelper {

    public static final void setEditCursorColor(EditText view, int color){
        // Below SDK level 12 the method returns without touching the view.
        if (DeviceUtil.getAndroidSDKVersion() < 12) {
            return;
        }
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(view, R.drawable.rectangle_blue_line_color);
        } catch (Exception ignored) {
            Logger.error("ReflectUtils", ignored);
        }
    }

    /**
     * 减慢ViewPager切换速度
     */
    public static final void viewPagerSlowDown(ViewPager viewPager){
        try {
            final Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            scrollerField.set(viewPager, scroller);
            // The duration is set after installation, but the field holds this same scroller, so
            // the setting still applies.
            scroller.setmDuration(700);
        } catch (Exception e) {
            Logger.error("ReflectUtils", e);
        }
    }
}
