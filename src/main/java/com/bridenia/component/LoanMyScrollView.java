/*
 * ScrollView whose one change is the scroll distance it computes to reveal a child's rectangle.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 一个自定义的 ScrollView ，子视图获得焦点时不自动滚动
 */
public class LoanMyScrollView extends ScrollView {

    public LoanMyScrollView(Context context) {
        super(context);
    }

    public LoanMyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanMyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning 0 means a child that lies off screen is not scrolled into view when it takes focus
     * or asks to be shown. The user must scroll to it.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
