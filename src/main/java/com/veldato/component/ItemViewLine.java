/*
 * Sizes and colours a plain view so it can serve as a list header or footer. updateColor sets the
 * background colour and a full-width AbsListView height for one of two looks, and the constructors
 * apply the thin line so the view is usable as soon as it is made.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.dalbevio.R;

/**
 * A full-width line used as a list's header or footer: by default a thin border-coloured rule;
 * {@link #updateColor(int)} with {@link #TYPE_GAP} turns it into a gap of the page colour that
 * separates the list from what follows.
 */
public class ItemViewLine extends View {

    /** Thin line in the border colour (the default). */
    public static final int TYPE_LINE = 0;
    /** A gap of the page background colour. */
    public static final int TYPE_GAP = 100;

    public ItemViewLine(Context context) {
        super(context);
        updateColor(TYPE_LINE);
    }

    public ItemViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateColor(TYPE_LINE);
    }

    /**
     * @param type TYPE_GAP for the page-coloured gap; any other value gives the thin line
     */
    public void updateColor(int type) {
        int height;
        if (type == TYPE_GAP) {
            setBackgroundColor(getResources().getColor(R.color.common_white_below));
            height = (int) getResources().getDimension(R.dimen.views_line_gap_height);
        } else {
            setBackgroundColor(getResources().getColor(R.color.common_border_color));
            // The line is never thinner than 1 px; e.g. a dimension of 0.5 px truncates to 0 and
            // is raised to 1.
            height = Math.max(1, (int) getResources().getDimension(R.dimen.item_line_height));
        }
        // A list header or footer needs AbsListView's own LayoutParams.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }
}
