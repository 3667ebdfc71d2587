/*
 * A full-page picture of one ad. The roll sets the listener and the ad, and a tap passes that ad
 * to the listener. setAdInfo asks PicListViewManager for the ad's picture under this view's TAG.
 * recyle blanks the image when the page is dropped.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.pic.PicListViewManager;
import com.veldato.entity.PAdEntity;
import com.veldato.listener.AdClickAdapter;
import com.dalbevio.R;

/**
 * One page of the home ad roll (AdPagerAdapter): the ad's picture over the whole page; a tap goes
 * to the roll's AdClickAdapter.
 */
public class AdItemView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = "AdItemView";

	private final ImageView imageView;
	private PAdEntity adEntity;
	private AdClickAdapter pagerListener;

	public AdItemView(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The background colour shows wherever no picture is drawn.
		imageView.setBackgroundColor(getResources().getColor(R.color.common_bg_pic_color));
		addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOnClickListener(this);
	}

	public void setIPagerListener(AdClickAdapter listener) {
		this.pagerListener = listener;
	}

	public void setAdInfo(PAdEntity entity) {
		this.adEntity = entity;
		// A null entity makes no request, so the image keeps whatever it showed before.
		if (entity != null) {
			PicListViewManager.getInstance().requestImg(imageView, entity.pic_url, TAG);
		}
	}

	/** The page leaves the roll: its picture is let go. */
	public void recyle() {
		// Clears both the bitmap and the image's tag.
		imageView.setImageBitmap(null);
		imageView.setTag(null);
	}

	@Override
	public void onClick(View v) {
		// A tap before both setIPagerListener and a non-null setAdInfo does nothing.
		if (pagerListener != null && adEntity != null) {
			pagerListener.onItemClick(adEntity);
		}
	}
}
