/*
 * ListView whose only override replaces the height constraint during measurement.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 没有滚动条的 listview ，一次性将数据全部显示来
 *
 */
public class LoanNoScrollListView extends ListView {
    public LoanNoScrollListView(Context context) {
        super(context);
    }

    public LoanNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanNoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The incoming height spec is discarded in favor of AT_MOST with the largest size a
        // MeasureSpec can carry. The list then reports the height of all its rows, which lets it
        // sit inside a ScrollView without scrolling on its own.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
