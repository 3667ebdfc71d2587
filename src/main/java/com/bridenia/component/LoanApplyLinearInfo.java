/*
 * An empty LinearLayout; all three constructors call initViews, which only obtains a
 * LayoutInflater and adds no children, so the view shows only children declared in a layout file.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class LoanApplyLinearInfo extends LinearLayout {
	
	
	public LoanApplyLinearInfo(Context context) {
		super(context);
		initViews();
	}
	
	public LoanApplyLinearInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoanApplyLinearInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
	}
}
