/*
 * Shows up to four square thumbnails in one row sized to the device width. setData takes two
 * lists: the second gives the thumbnail URLs that are loaded and shown, and the first is kept and
 * passed to the picture viewer when a thumbnail is clicked, along with the clicked index.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.util.DeviceUtil;
import com.common.pic.PicListViewManager;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

import java.util.ArrayList;

public class QAPicItem extends RelativeLayout implements View.OnClickListener {
	
	private final String TAG = "QAPicItem";
	
	private ImageView[] imgViews;
	/**
	 * Set by setData and null until then; clicks do nothing while it is null.
	 */
	private ArrayList<String> picUrls;
	
	/**
	 * A raw pixel gap between thumbnails, used as a layout margin without density scaling.
	 */
	private int imgMargin = 12;
	private int itemWidth;
	private int itemHeight;

	public QAPicItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView();
	}
	
	public QAPicItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}
	
	public QAPicItem(Context context) {
		super(context);
		this.initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.qa_pic_itemview_layout, this, true);
		
		LinearLayout linearMain = (LinearLayout) findViewById(R.id.linear_main);
		LayoutParams conParams = (LayoutParams) linearMain.getLayoutParams();
		
		int leftMargin = (int) getResources().getDimension(R.dimen.common_margin_left);
		// Three gaps between four images, plus the common margin on both sides, come off the
		// width. Example: a width of 1080 and a margin of 30 give 1080 - 36 - 60 = 984, so each
		// image is 246 square and the row is 246 tall.
		int totalWidth = DeviceUtil.getDeviceWidth() - imgMargin * 3 - leftMargin * 2;
		itemWidth = totalWidth / 4;
		itemHeight = itemWidth;
		
		conParams.height = itemHeight;
		linearMain.setLayoutParams(conParams);
		
		ImageView img1 = (ImageView) findViewById(R.id.img_first);
		ImageView img2 = (ImageView) findViewById(R.id.img_second);
		ImageView img3 = (ImageView) findViewById(R.id.img_third);
		ImageView img4 = (ImageView) findViewById(R.id.img_forth);
		
		imgViews = new ImageView[] {img1, img2, img3, img4};
		
		layoutImageViews(imgViews);
	}
	
	private void layoutImageViews(ImageView[] imgViews) {
		for (int i = 0 ; i < imgViews.length ; i++) {
			ImageView imgView = imgViews[i];
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			
			// The first image gets no gap, so only three margins are used, matching the width sum
			// above.
			if (i != 0) {
				params.leftMargin = imgMargin;
			}
			
			imgView.setLayoutParams(params);
			
			imgView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int idx = -1;
		for (int i = 0 ; i < imgViews.length ; i++) {
			ImageView imgView = imgViews[i];
			if (imgView == v) {
				idx = i;
				break;
			}
		}
		
		if (idx != -1) {
			if (picUrls != null) {
				IntentUtils.startPicScaneNetActivity(getContext(), 0, picUrls, idx);
			}
		}
	}
	
	/**
	 * A null or empty urls leaves every thumbnail as it was, though picUrls is still replaced.
	 * Otherwise, slots past the list end are made INVISIBLE and keep their space.
	 */
	public void setData(ArrayList<String> paraPicUrls, ArrayList<String> urls) {
		this.picUrls = paraPicUrls;
		if (urls != null && urls.size() > 0) {
			
			for (int i = 0 ; i < imgViews.length ; i++) {
				ImageView imgView = imgViews[i];
				
				if (i < urls.size()) {
					imgView.setVisibility(View.VISIBLE);
					String imgUrl = urls.get(i);
					PicListViewManager.getInstance().reqMsgPageImg(imgView, imgUrl, TAG);
				} else {
					imgView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
}
