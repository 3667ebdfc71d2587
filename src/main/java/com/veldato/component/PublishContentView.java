/*
 * Builds the post editor: a course summary (icon, name, price), a text box, a camera button and
 * five square thumbnail slots. Added images go into bitmapList, which is the single source for
 * what the thumbnails show, for the URL list sent when a thumbnail is clicked, and for getPicSize
 * and getPicEntity. Clicks are forwarded to the PhotoPickAdapter given to setBtnClickListener;
 * with none set, clicks do nothing.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.common.pic.PicListViewManager;
import com.veldato.entity.VCourseSimpleEntity;
import com.veldato.entity.VPublishBitmapEntity;
import com.veldato.listener.PhotoPickAdapter;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class PublishContentView extends RelativeLayout implements View.OnClickListener {

	private final String TAG = "PublishContentView";
	private ImageView imgCourseIcon;
	private TextView txtName;
	private TextView txtMoneyCur;
	private TextView txtMoneyOri;
	
	private LinearLayout imgArea;
	private ImageView imgPhoto;
	private ImageView[] imgViews;
	private PublishEditText editContent;
	
	private PhotoPickAdapter btnClickListener;
	/**
	 * Created in every constructor before initView, so it is never null once the view is built;
	 * its order matches the thumbnail slots.
	 */
	private List<VPublishBitmapEntity> bitmapList;
	
	public PublishContentView(Context context) {
		super(context);
		bitmapList = new ArrayList<VPublishBitmapEntity>();
		this.initView();
	}
	
	public PublishContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmapList = new ArrayList<VPublishBitmapEntity>();
		this.initView();
	}
	
	public PublishContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bitmapList = new ArrayList<VPublishBitmapEntity>();
		this.initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.publish_content_view, this, true);
		
		imgCourseIcon = (ImageView) findViewById(R.id.img_course_icon);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtMoneyCur = (TextView) findViewById(R.id.txt_money_cur);
		txtMoneyOri = (TextView) findViewById(R.id.txt_money_ori);
		txtMoneyOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //中划线
		// The original price is hidden from the start, and nothing in this class shows it again.
		txtMoneyOri.setVisibility(View.GONE);
		
		imgPhoto = (ImageView) findViewById(R.id.img_photo);
		imgPhoto.setOnClickListener(this);
		imgArea = (LinearLayout) findViewById(R.id.linear_img_area);
		
		ImageView imgFirst = (ImageView) findViewById(R.id.img_first);
		ImageView imgSecond = (ImageView) findViewById(R.id.img_second);
		ImageView imgThird = (ImageView) findViewById(R.id.img_third);
		ImageView imgForth = (ImageView) findViewById(R.id.img_forth);
		ImageView imgFifth = (ImageView) findViewById(R.id.img_fifth);
		
		imgViews = new ImageView[] {imgFirst,imgSecond,imgThird,imgForth,imgFifth};
		for (int i = 0 ; i < imgViews.length ; i++) {
			imgViews[i].setOnClickListener(this);
		}
		
		editContent = (PublishEditText) findViewById(R.id.edit_content);
		
		// Sizes the five slots from the device width so they fit in one row.
		layoutImageViews(imgViews);
	}
	
	/**
	 * Shows the first bitmaps in order and makes the rest INVISIBLE, which keeps their space in
	 * the row; with seven bitmaps only the first five appear.
	 */
	private void updateImages(List<VPublishBitmapEntity> bmpList) {
		for (int i = 0 ; i < imgViews.length ; i++) {
			ImageView imgView = imgViews[i];
			
			if (i < bmpList.size()) {
				VPublishBitmapEntity bmpEntity = bmpList.get(i);
				
				imgView.setVisibility(View.VISIBLE);
				imgView.setImageBitmap(bmpEntity.mBitmap);
			} else {
				imgView.setVisibility(View.INVISIBLE);
			}
		}		
	}
	
	private void layoutImageViews(ImageView[] imgViews) {
		int leftMargin = (int) getResources().getDimension(R.dimen.publish_img_left_margin);
		// Five left margins plus one trailing gap come off the width. Example: a width of 1080 and
		// a margin of 20 give 1080 - 120 = 960, so each slot is 192 by 192.
		int totalWidth = DeviceUtil.getDeviceWidth() - (imgViews.length + 1) * leftMargin;
		int width = (int) (totalWidth / imgViews.length);
		
		for (int i = 0 ; i < imgViews.length ; i++) {
			ImageView imgView = imgViews[i];
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
			params.leftMargin = leftMargin;
			params.width = width;
			params.height = width;
			
			imgView.setLayoutParams(params);
		}
	}
	
	/**
	 * Appends without any limit and makes the image area visible before refreshing the slots.
	 */
	public void addImgInfo(VPublishBitmapEntity img) {
		bitmapList.add(img);
		
		imgArea.setVisibility(View.VISIBLE);
		
		updateImages(bitmapList);
	}
	
	public List<VPublishBitmapEntity> getBitmapList() {
		return bitmapList;
	}
	
	public String getContents() {
		return editContent.getContents();
	}
	
	/**
	 * Throws IndexOutOfBoundsException when idx is outside 0 to getPicSize() - 1.
	 */
	public VPublishBitmapEntity getPicEntity(int idx) {
		
		VPublishBitmapEntity img = null;
		
		if (bitmapList != null) {
			img = bitmapList.get(idx);
		}
		
		return img;
	}
	
	public int getPicSize() {
		int idx = 0;
		
		if (bitmapList != null) {
			idx = bitmapList.size();
		}
		
		return idx;
	}
	
	public void hideView() {
		imgCourseIcon.setVisibility(View.GONE);
		txtMoneyCur.setVisibility(View.GONE);
		txtMoneyOri.setVisibility(View.GONE);
		txtName.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == imgPhoto) {
			if (btnClickListener != null) {
				btnClickListener.onBtnCammer();
			}
		} else {
			if (btnClickListener != null) {
				// -1 marks a view that is not one of the thumbnails; such clicks are ignored.
				int idx = -1;
				for (int i = 0 ; i < imgViews.length ; i++) {
					ImageView imgView = imgViews[i];
					
					if (v == imgView) {
						idx = i;
						break;
					}
				}
				
				if (idx != -1) {
					// Sends the original URL of every picked image, not just the clicked one; idx
					// is the clicked slot, which is also that image's position in this list.
					ArrayList<String> camList = new ArrayList<String>();
					
					for (int i = 0 ; i < bitmapList.size() ; i++) {
						VPublishBitmapEntity entity = bitmapList.get(i);
						camList.add(entity.picUrlOri);
					}
					
					btnClickListener.onPicClick(idx, camList);
				}
			}
		}
	}
	
	/**
	 * Removes through List.remove(Object), so matching uses equals and entries not in the list are
	 * skipped; entityList must not be null. When nothing is left, the image area is hidden and the
	 * slots are not refreshed.
	 */
	public void removePicEntity(List<VPublishBitmapEntity> entityList) {
		if (bitmapList != null) {
			for (int i = 0 ; i < entityList.size() ; i++) {
				VPublishBitmapEntity entity = entityList.get(i);
				bitmapList.remove(entity);
			}
		}
		
		if (bitmapList.size() > 0) {
			imgArea.setVisibility(View.VISIBLE);
			updateImages(bitmapList);
		} else {
			imgArea.setVisibility(View.GONE);
		}
	}
	
	public void setBtnClickListener(PhotoPickAdapter cl) {
		btnClickListener = cl;
	}
	
	/**
	 * A null entity leaves the summary unchanged. The icon is loaded through PicListViewManager
	 * under this view's TAG, and the current price is placed into a string resource format.
	 */
	public void setInfo(VCourseSimpleEntity entity) {
		if (entity != null) {
			String icon = entity.cIcon;
			PicListViewManager.getInstance().requestImg(imgCourseIcon, icon, TAG);
			
			String name = entity.cName;
			txtName.setText(name);
			
			String curMoney = getResources().getString(R.string.publish_str_money, entity.strMoneyCur);
			txtMoneyCur.setText(curMoney);
		}
	}
	
}
