package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldato.listener.K12Listener;
import com.dalbevio.R;

/**
 * Four photo slots; a tap on a slot reports which slot, and the caller supplies the bitmaps.
 */
public class LoanImgAreaK12 extends LinearLayout implements View.OnClickListener {
	private K12Listener k12Listener;

	private RelativeLayout firstLayout;
	private ImageView firstImg;

	private RelativeLayout secondLayout;
	private ImageView secondImg;
	private ImageView secondImg2;

	private RelativeLayout thirdLayout;
	private ImageView thirdImg;

	private RelativeLayout forthLayout;
	private ImageView forthImg;

	public LoanImgAreaK12(Context context) {
		super(context);
		initView();
	}

	public LoanImgAreaK12(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_imgarea_k12_layout, this, true);

		firstLayout = (RelativeLayout) findViewById(R.id.rela_first);
		firstLayout.setOnClickListener(this);
		firstImg = (ImageView) findViewById(R.id.img_first);
		firstLayout.setOnClickListener(this);

		secondLayout = (RelativeLayout) findViewById(R.id.rela_second);
		secondLayout.setOnClickListener(this);
		secondImg = (ImageView) findViewById(R.id.img_second);
		// The second slot holds two images, each with its own callback, so the chosen one can be
		// told apart.
		secondImg.setOnClickListener(this);
		secondImg2 = (ImageView) findViewById(R.id.img_second_book2);
		secondImg2.setOnClickListener(this);

		thirdLayout = (RelativeLayout) findViewById(R.id.rela_third);
		thirdLayout.setOnClickListener(this);
		thirdImg = (ImageView) findViewById(R.id.img_third);
		thirdImg.setOnClickListener(this);

		forthLayout = (RelativeLayout) findViewById(R.id.rela_forth);
		forthLayout.setOnClickListener(this);
		forthImg = (ImageView) findViewById(R.id.img_forth);
		forthImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a listener every tap is dropped, including taps made before setIK12Listener.
		if (k12Listener == null) {
			return;
		}

		// For the first, third and fourth slots, the frame and its image give the same callback.
		// The second slot picks only by image; a tap on its frame matches no branch.
		if (v == firstLayout || v == firstImg) {
			k12Listener.onFirstItemClick();
		} else if (v == secondImg) {
			k12Listener.onSecondItemClick();
		} else if (v == secondImg2) {
			k12Listener.onSecondItem2Click();
		} else if (v == thirdLayout || v == thirdImg) {
			k12Listener.onThirdItemClick();
		} else if (v == forthLayout || v == forthImg) {
			k12Listener.onForthItemClick();
		}
	}

	public void setIK12Listener(K12Listener k12Listener) {
		this.k12Listener = k12Listener;
	}

	public void udpateImgBirthCert(Bitmap bmp) {
		firstImg.setImageBitmap(bmp);
	}

	public void updateImgFamilyBook(Bitmap bmp) {
		secondImg.setImageBitmap(bmp);
	}

	public void updateImgFamilyBook2(Bitmap bmp) {
		secondImg2.setImageBitmap(bmp);
	}

	/**
	 * The fourth slot shows this image, though the third slot is set by updateImgMarriageCert.
	 */
	public void updateImgFamilyPro(Bitmap bmp) {
		forthImg.setImageBitmap(bmp);
	}

	public void updateImgMarriageCert(Bitmap bmp) {
		thirdImg.setImageBitmap(bmp);
	}

}
