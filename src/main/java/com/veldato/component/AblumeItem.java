/*
 * Album grid cell view that inflates its layout when built and wires both the right-hand hot zone
 * and the selection flag to one click handler. setInfo is called for each bind. It stores the
 * position and listener, sizes the cell to a third of the screen width, and loads the local image
 * through PicListViewManager in one of two ways, depending on whether scrolling has stopped. It
 * also shows the selected or unselected flag. A click reports the position from the latest setInfo
 * to the ScanActionAdapter.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.DeviceUtil;
import com.common.pic.PicListViewManager;
import com.veldato.async.AppContext;
import com.veldato.entity.VAblumItemEntity;
import com.veldato.listener.ScanActionAdapter;
import com.dalbevio.R;

/**
 * 相册item
 *
 */
public class AblumeItem extends RelativeLayout implements View.OnClickListener{
	
	/**相册*/
	private RelativeLayout mainLayout;
	private ImageView imageView;
	
	
	/**热区*/
	private RelativeLayout rightLayout;
	
	
	/**选中*/
	private ImageView selectImageView;
	
	/**监听*/
	private ScanActionAdapter itemClickListener;
	
	/**pos*/
	private int position;
	
	
	
	public AblumeItem(Context context) {
		super(context);
		
		this.initViews();
	}

	public AblumeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.initViews();
	}


	public AblumeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.initViews();
	}

	private void initViews(){
		LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated children are attached directly to this view, so the findViewById calls below
		// find them.
		layoutInflater.inflate(R.layout.ablum_item_layout, this, true);

		mainLayout = (RelativeLayout)findViewById(R.id.rela_main);
		imageView = (ImageView)findViewById(R.id.img);
		
		
		/**热区*/
		rightLayout = (RelativeLayout)findViewById(R.id.rela_right);
		rightLayout.setOnClickListener(this);
		
		selectImageView = (ImageView)findViewById(R.id.img_select);
		selectImageView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {

		if(itemClickListener != null){
			// Both the hot zone and the flag icon fire the same callback, and nothing happens
			// until setInfo has supplied a listener.
			if(v == rightLayout || v == selectImageView){
				itemClickListener.itemClick(position);
			}
		}
	}
	
	/**
	 * vAblumItemEntity must be non-null because its url and isSelect fields are read.
	 */
	public void setInfo(boolean stop,int position,VAblumItemEntity vAblumItemEntity,ScanActionAdapter itemClickListener){
		
		this.position = position;
		this.itemClickListener = itemClickListener;

		String url = vAblumItemEntity.url;

		int margin_pic = (int)AppContext.context.getResources().getDimension(R.dimen.pic_local_imgview_margin);
		// Fits three square cells and four margins across the screen: for width 1080 and margin
		// 10, (1080 - 40) / 3 = 346 pixels per side, with integer division dropping any remainder.
		int width = (DeviceUtil.getDeviceWidth() - 4 * margin_pic)/3;
		LayoutParams params = new LayoutParams(width,width);
		mainLayout.setLayoutParams(params);


		if(stop){
			PicListViewManager.getInstance().reqLocalImgOnStop(imageView, url);
		}else{
			// Clears the earlier bitmap before the scroll-time request, so the cell does not keep
			// showing a picture from a previous bind.
			imageView.setImageBitmap(null);
			PicListViewManager.getInstance().reqLocalImgOnScroll(imageView, url);
		}
		
		Drawable drawable;
		
		// The flag is set again on every bind, so a reused view always matches this entity's
		// isSelect state.
		if(vAblumItemEntity.isSelect){
			drawable = AppContext.context.getResources().getDrawable(R.drawable.pic_ablum_flag_selected);
		}else{
			drawable = AppContext.context.getResources().getDrawable(R.drawable.pic_ablum_flag_nor);
		}
		
		selectImageView.setBackgroundDrawable(drawable);
		
	}

	
}
