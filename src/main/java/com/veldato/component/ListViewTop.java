/*
 * Fills the top of a list from the list_top layout, which holds a plain spacer view and an image;
 * setType chooses which of the two is shown.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldato.async.AppContext;
import com.dalbevio.R;

/**
 * 顶部占位
 *
 */
public class ListViewTop extends LinearLayout {

	private ImageView topImage;
	private View   topView;
	public ListViewTop(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	public ListViewTop(Context context){
		super(context);
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_top, this, true);
		topView = (View)this.findViewById(R.id.view_listTop);
		topImage = (ImageView)this.findViewById(R.id.imageView_listTop);
	}
	
	/**
	 * 1 shows the spacer and hides the image, and 2 does the reverse; any other value leaves both
	 * as they were.
	 */
	public void setType(int type){
		if (type == 1) {
			topView.setVisibility(View.VISIBLE);
			topImage.setVisibility(View.GONE);
		}else if (type == 2) {
			topView.setVisibility(View.GONE);
			topImage.setVisibility(View.VISIBLE);
		}
	}
}
