/*
 * Inflates an upload layout into this RelativeLayout and keeps references to four image views (ID
 * front, ID back, bank card, scene) and three clickable rows (ID, bank card, scene). The view
 * registers itself as the click listener for the three rows, and its onClick takes no action.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldato.async.AppContext;
import com.dalbevio.R;

public class UploadData extends RelativeLayout implements View.OnClickListener {

	private ImageView idFrontImage;
	private ImageView idBackImage;
	private ImageView bankCardImage;
	private ImageView sceneImage;
	
	private LinearLayout idLayout;
	private LinearLayout bankCardLayout;
	private LinearLayout sceneLayout;

	public UploadData(Context context) {
		super(context);
		init();
	}
	
	public UploadData(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UploadData(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		
		// The inflater comes from AppContext.getContext() rather than the view's own context, but
		// inflating with this as the root still puts the layout under this view.
		LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.uploaddata_layout, this,true);
		
		idFrontImage = (ImageView)findViewById(R.id.imageView_upload_ID_number_front);
		idBackImage = (ImageView)findViewById(R.id.imageView_upload_ID_number_behind);
		bankCardImage = (ImageView)findViewById(R.id.imageView_upload_bank_card);
		sceneImage = (ImageView)findViewById(R.id.imageView_upload_scene);
		
		idLayout = (LinearLayout)findViewById(R.id.linear_upload_ID_number);
		// Both ID images share this one ID row as their click target.
		idLayout.setOnClickListener(this);
		
		bankCardLayout = (LinearLayout)findViewById(R.id.linear_upload_bank_card);
		bankCardLayout.setOnClickListener(this);
		
		sceneLayout = (LinearLayout)findViewById(R.id.linear_upload_scene);
		sceneLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	
	
}
