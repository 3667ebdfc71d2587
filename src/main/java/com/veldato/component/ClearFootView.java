/*
 * Footer view whose whole content comes from the layout_clear_history layout.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.R;

public class ClearFootView extends LinearLayout {
	
	
	public ClearFootView(Context context) {
		super(context);
		initView();
	}

	public ClearFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * Inflates with attachToRoot true, so the layout's views become direct children of this
	 * LinearLayout. No references to them are kept.
	 */
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mInflater.inflate(R.layout.layout_clear_history,this,true);
	}
}
