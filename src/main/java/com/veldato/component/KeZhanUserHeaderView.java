/*
 * Shows a user header from kezhan_header_user_layout: a round bordered avatar, a user name and a
 * settings image. initView registers this view as click handler on the settings image and the
 * avatar, and onClick routes those taps to btnRightClick and btnIconClick on the listener set
 * through setBtnClickListener. The avatar can be loaded from a URL through PicListViewManager, or
 * set directly from a Drawable or Bitmap.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.dalbevio.R;

public class KeZhanUserHeaderView extends RelativeLayout implements View.OnClickListener{

	
	private ImageView backgroundImage;
	private RoundBorderImageView iconImage;
	private ImageView settingImage;
	private TextView userNameText;
	private UserHeaderClickListener listener;
	
	public KeZhanUserHeaderView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.initView();
	}
	public KeZhanUserHeaderView(Context context){
		super(context);
		this.initView();
	}
	public KeZhanUserHeaderView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		this.initView();
	}
	/**
	 * Runs from every constructor. Only the settings image and the avatar get this view as click
	 * handler.
	 */
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kezhan_header_user_layout,this,true);
		
		settingImage = (ImageView)this.findViewById(R.id.imageView_header_setting);
		settingImage.setOnClickListener(this);
		userNameText = (TextView)this.findViewById(R.id.textVIew_header_userName);
		iconImage    = (RoundBorderImageView)this.findViewById(R.id.imageView_header_icon);
		iconImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	    // Compares the tapped view by reference; taps with no listener set are dropped.
	    if (v == settingImage) {
			if (listener != null) {
				listener.btnRightClick();
			}
		}else if (v == iconImage) {
			if (listener != null) {
				listener.btnIconClick();
			}
		}
	}
	
	/**
	 * Every callback is a no-op by default, so a subclass overrides only what it handles.
	 */
	public static abstract class UserHeaderClickListener {
		public void btnLeftClick() {
		}

		public void btnRightClick() {
		}
		
		public void btnIconClick() {
		}
	}
	
	/**
	 * Replaces any earlier listener; null stops forwarding.
	 */
	public void setBtnClickListener(UserHeaderClickListener listeners) {
		listener = listeners;
	}
	
	/**
	 * Passes the avatar view, the URL and the fallback image unchanged to the shared
	 * PicListViewManager instance, which decides what is shown while loading and if the load
	 * fails.
	 */
	public void setIcon(String url, String defaultImage) {
		PicListViewManager.getInstance().requestImg(iconImage, url, defaultImage);
	}

	public void setIcon(Drawable drawable) {
		iconImage.setImageDrawable(drawable);
	}

	public void setIcon(Bitmap bitMap) {
		iconImage.setImageBitmap(bitMap);
	}

	public void setUserName(String name) {
		userNameText.setText(name);
	}
}
