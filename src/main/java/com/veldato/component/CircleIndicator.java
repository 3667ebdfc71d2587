/*
 * Draws one dot per page of the attached ViewPager's adapter, with the current page's dot in the
 * selected colour. It registers itself as the pager's page-change listener, takes its starting
 * position from getCurrentItem, then updates in onPageSelected and forwards the new position to an
 * AdClickAdapter. Measuring and drawing both read the page count from the adapter each time, so a
 * pager with no adapter, or no pager, gives zero dots and zero content width.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.veldato.listener.AdClickAdapter;
import com.dalbevio.R;

/**
 * The page dots under a ViewPager: one dot per page, the current one filled. It follows the pager
 * given to {@link #setViewPager} and tells the listener of each page change (onPageSelect with the
 * page now shown).
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    /** White dots, for a pager of pictures. */
    public static final int TYPE_LIGHT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private AdClickAdapter listener;
    private int current;
    private int selectedColor;
    private int normalColor;
    private float radius;
    private float gap;

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The dot radius is 3dp in pixels and the gap between dots three times that; e.g. at
        // density 2, radius 6 px and gap 18 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        gap = radius * 3;
        // 0 is not TYPE_LIGHT, so the default colours are the blue and grey ones.
        updateType(0);
    }

    /** {@link #TYPE_LIGHT}: white dots; other values: the app's blue and grey. */
    public void updateType(int type) {
        if (type == TYPE_LIGHT) {
            // Opaque white for the current dot, half-transparent white (alpha 0x80) for the
            // others.
            selectedColor = 0xFFFFFFFF;
            normalColor = 0x80FFFFFF;
        } else {
            selectedColor = getResources().getColor(R.color.common_blue);
            normalColor = getResources().getColor(R.color.common_border_color);
        }
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager first, so one indicator never listens to two pagers;
        // passing null only detaches.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            current = pager.getCurrentItem();
        }
        // The page count may differ for the new pager, so both size and drawing are refreshed.
        requestLayout();
        invalidate();
    }

    public void setIViewPagerListener(AdClickAdapter listener) {
        this.listener = listener;
    }

    private int getCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Content width is count diameters plus count-1 gaps; e.g. 4 pages at radius 6 and gap 18:
        // 4·12 + 3·18 = 102 px, plus padding, which resolveSize then fits to the parent's spec.
        int w = count > 0 ? (int) (count * radius * 2 + (count - 1) * gap) : 0;
        int h = (int) (radius * 2);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float total = count * radius * 2 + (count - 1) * gap;
        // The row of dots is centred in the full width, and x starts one radius in, at the centre
        // of the first dot; padding is not subtracted here.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            // Steps one diameter plus the gap to the next dot's centre.
            x += radius * 2 + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        // Re-measures as well as redraws, so a page count that changed since the last layout is
        // picked up.
        requestLayout();
        invalidate();
        if (listener != null) {
            listener.onPageSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
