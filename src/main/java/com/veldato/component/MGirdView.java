/*
 * Measures as a GridView whose height limit is effectively unbounded. In AT_MOST mode a GridView
 * sums the heights of all its rows, so this view reports its full content height rather than a
 * scrolling window, which lets it sit inside a ScrollView.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 新增自定义MGirdView;解决scrollview与GridView冲突
 * 
 */
public class MGirdView extends GridView {

	public MGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MGirdView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by 2 because a MeasureSpec keeps the mode in its top two bits
		// and the size in the remaining 30, so the largest value still has to fit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
