/*
 * Subclass of CircleImageView whose only work is to call setRing with opaque white and 2 dp
 * converted to px in every constructor, so the avatar looks the same however it is created.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The user's avatar in the "me" headers: a circle like {@link CircleImageView} with a wider
 * white ring, so it stands out from the blue header behind it.
 */
public class RoundBorderImageView extends CircleImageView {

    public RoundBorderImageView(Context context) {
        super(context);
        applyRing();
    }

    public RoundBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRing();
    }

    public RoundBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRing();
    }

    private void applyRing() {
        // 2 dp becomes px with the screen density, e.g. 6 px at density 3.
        setRing(0xFFFFFFFF, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }
}
