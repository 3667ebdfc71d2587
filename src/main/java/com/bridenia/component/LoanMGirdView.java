/*
 * GridView that lays out every row at full height rather than limiting itself to the space
 * offered.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LoanMGirdView extends GridView {
    public LoanMGirdView(Context context) {
        super(context);
    }

    public LoanMGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanMGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST, the grid takes the height of all its rows.
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }
}
