/*
 * Inflates a layout holding a recommendation list that takes its full height, and lets the owner
 * supply that list's adapter; all three constructors run the same setup.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.dalbevio.R;

public class NoCourseView extends RelativeLayout {
	
	private NoScrollListView listView;

	public NoCourseView(Context context) {
		super(context);
		this.initView();
	}

	public NoCourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public NoCourseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_no_course_view, this, true);
		
		listView = (NoScrollListView) findViewById(R.id.recommand_list);
	}
	
	/**
	 * Works only after construction, since listView is found during initView; the adapter is
	 * passed straight through.
	 */
	public void setListAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

}
