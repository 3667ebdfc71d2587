/*
 * Draws page bars as plain Views in a horizontal LinearLayout. reSetLayout rebuilds all the bars
 * and setIndex recolours them, so setIndex has an effect only after reSetLayout has added bars.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbevio.R;

/**
 * 页码指示条: one short bar per page, the current page's bar highlighted.
 */
public class LoanStateLineIndicator extends LinearLayout {

	private int index;

	public LoanStateLineIndicator(Context c) {
		super(c);
		setOrientation(HORIZONTAL);
	}

	public LoanStateLineIndicator(Context c, AttributeSet a) {
		super(c, a);
		setOrientation(HORIZONTAL);
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/** Width of one bar in px. */
	public int getItemWidth() {
		return dp(20);
	}

	/** Gap between two bars in px. */
	public int getItemLeftMargin() {
		return dp(6);
	}

	/** count bars, the one at index highlighted. */
	public void reSetLayout(int count, int index) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			View bar = new View(getContext());
			LayoutParams lp = new LayoutParams(getItemWidth(), dp(3));
			// The first bar gets no left margin, so count bars take count*20 + (count-1)*6 dp;
			// e.g. 3 bars take 72 dp.
			lp.leftMargin = i == 0 ? 0 : getItemLeftMargin();
			addView(bar, lp);
		}
		setIndex(index);
	}

	public void setIndex(int index) {
		this.index = index;
		for (int i = 0; i < getChildCount(); i++) {
			// An index outside 0 to count-1 leaves every bar in the normal colour.
			getChildAt(i).setBackgroundColor(getResources().getColor(
					i == index ? R.color.loan_indicator_selected : R.color.loan_indicator_normal));
		}
	}
}
