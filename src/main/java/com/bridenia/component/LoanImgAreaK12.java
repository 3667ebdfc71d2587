/*
 * Shows five document image slots in an inflated layout and routes taps on them to an
 * ItemClickListener. initViews registers this view as click handler on the slot containers and
 * images. onClick maps the tapped view to the matching callback, and the update methods replace a
 * slot's bitmap. Taps do nothing until setIK12Listener supplies a listener.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbevio.R;
import com.bridenia.listener.ItemClickListener;

/**
 * K12图片区域
 */
public class LoanImgAreaK12 extends LinearLayout implements View.OnClickListener {
	/**
	 * There are four slot containers. The second one holds two images, secondImg and
	 * secondBookImg, which gives five pictures in all.
	 */
	private RelativeLayout firstLayout, secondLayout, thirdLayout, forthLayout;
	private ImageView firstImg, secondImg, thirdImg, forthImg;
	private ImageView secondBookImg;//第二本户口簿
	private ItemClickListener listener;


	public LoanImgAreaK12(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoanImgAreaK12(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.loan_loan_imgarea_k12_layout, this, true);
        
        firstLayout = (RelativeLayout)findViewById(R.id.rela_first);
        firstLayout.setOnClickListener(this);
        firstImg = (ImageView)findViewById(R.id.img_first);
        firstLayout.setOnClickListener(this);
        
        secondLayout = (RelativeLayout)findViewById(R.id.rela_second);
        secondLayout.setOnClickListener(this);
        secondImg = (ImageView)findViewById(R.id.img_second);
        secondImg.setOnClickListener(this);
        secondBookImg = (ImageView)findViewById(R.id.img_second_book2);
        secondBookImg.setOnClickListener(this);
        
        thirdLayout = (RelativeLayout)findViewById(R.id.rela_third);
        thirdLayout.setOnClickListener(this);
        thirdImg = (ImageView)findViewById(R.id.img_third);
        thirdImg.setOnClickListener(this);

        forthLayout = (RelativeLayout)findViewById(R.id.rela_forth);
        forthLayout.setOnClickListener(this);
        forthImg = (ImageView)findViewById(R.id.img_forth);
        forthImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are dropped. Matching is by identity against the cached
		// views, so only the views compared below produce a callback.
		if(listener != null){
			if(v == firstLayout || v == firstImg){//第一张
				listener.onFirstItemClick();
			}else if(v == secondImg){//第二张
				listener.onSecondItemClick();
			}else if(v == secondBookImg) {//第三张(第二本户口簿)
				listener.onSecondItem2Click();
			}else if (v == thirdLayout || v == thirdImg) {//第四张
				listener.onThirdItemClick();
			}else if (v == forthLayout || v == forthImg) {//第五张
				listener.onForthItemClick();
			}
		}
	}
	
	/**
	 * This replaces any earlier listener. Passing null turns callbacks off.
	 */
	public void setIK12Listener(ItemClickListener listener){
		this.listener = listener;
	}

	/**
	 * Each update method only sets the bitmap on its slot image. It keeps no reference of its own
	 * and does not call the listener.
	 */
	public void udpateImgBirthCert(Bitmap bmp) {//出生证
		firstImg.setImageBitmap(bmp);
	}

	public void updateImgFamilyBook(Bitmap bmp) {//(第一本)户口簿
		secondImg.setImageBitmap(bmp);
	}

	public void updateImgFamilyBook2(Bitmap bmp) {//(第二本)户口簿
		secondBookImg.setImageBitmap(bmp);
	}

	public void updateImgMarriageCert(Bitmap bmp) {//结婚证
		thirdImg.setImageBitmap(bmp);
	}

	public void updateImgFamilyPro(Bitmap bmp) {//户主页
		forthImg.setImageBitmap(bmp);
	}
}
