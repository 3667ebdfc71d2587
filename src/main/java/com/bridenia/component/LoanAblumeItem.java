/*
 * One cell of the photo album grid. setInfo sizes the cell for three columns, asks
 * LocalImageLoader for the image at the item's path and shows the selected or unselected flag.
 * Taps on the flag area or flag image report the cell's stored position to the AlbumListener
 * passed into setInfo. Taps before the first setInfo are ignored.
 */
package com.bridenia.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanVAblumItemEntity;
import com.bridenia.photo.callback.AlbumListener;
import com.bridenia.photo.pic.LocalImageLoader;
import com.bridenia.util.DeviceInfo;

/**
 * 相册item
 *
 */
public class LoanAblumeItem extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout contentLayout;
	private ImageView imageView;
	
	private RelativeLayout selectLayout;
	private ImageView selectImage;
	
	/**
	 * Position from the latest setInfo call, passed back on flag taps.
	 */
	private int position;
	private AlbumListener listener;
	
	public LoanAblumeItem(Context context) {
		super(context);
		initView();
	}

	public LoanAblumeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LoanAblumeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_ablum_item_layout, this, true);

		contentLayout = (RelativeLayout) findViewById(R.id.rela_main);
		imageView = (ImageView) findViewById(R.id.img);
		
		selectLayout = (RelativeLayout) findViewById(R.id.rela_right);
		selectLayout.setOnClickListener(this);
		selectImage = (ImageView) findViewById(R.id.img_select);
		selectImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no listener until setInfo has run.
		if(listener == null) return;
		if(v == selectLayout || v == selectImage) {
			listener.itemClick(position);
		}
	}
	
	/**
	 * item must be non-null, since its url and isSelect fields are read directly. position and
	 * listener replace the values from any earlier call, so the view can be reused for another
	 * cell.
	 */
	public void setInfo(boolean pIsReqFromStop, int position, LoanVAblumItemEntity item, AlbumListener pListener) {
		this.position = position;
		this.listener = pListener;
		
		String path = item.url;
		int margin = (int) AppGlobals.context.getResources().getDimension(R.dimen.loan_pic_local_imgview_margin);
		// Four margins are spread across three cells, and integer division rounds down. For
		// example, a 1080 px wide device with a 12 px margin gives (1080 - 48) / 3 = 344 px square
		// cells.
		int width = (DeviceInfo.getDeviceWidth() - margin * 4) / 3;
		LayoutParams param = new RelativeLayout.LayoutParams(width, width);
		contentLayout.setLayoutParams(param);
		// pIsReqFromStop chooses the loader call. The stop request is made on the view as it is,
		// while the scroll branch first clears any bitmap left on the view.
		if(pIsReqFromStop) {
			LocalImageLoader.getInstance().reqLocalImgOnStop(imageView, path);
		}else {
			imageView.setImageBitmap(null);
			LocalImageLoader.getInstance().reqLocalImgOnScroll(imageView, path);
		}
		Resources res;
		int resid;
		// Both branches read the same resources; only the flag drawable depends on isSelect.
		if(item.isSelect) {
			res = AppGlobals.context.getResources();
			resid = R.drawable.loan_pic_ablum_flag_selected;
		}else {
			res = AppGlobals.context.getResources();
			resid = R.drawable.loan_pic_ablum_flag_nor;
		}
		Drawable drawable = res.getDrawable(resid);
		selectImage.setBackgroundDrawable(drawable);
	}

}
