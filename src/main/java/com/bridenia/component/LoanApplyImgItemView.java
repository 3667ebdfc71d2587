/*
 * One image-upload row in a loan application form. updateType picks the title and bottom tip for
 * one of eight TYPE_ codes; for TYPE_7 it also shows a second image slot and sets placeholder
 * drawables for both slots. Images arrive through setUrl, which loads the URL into the first image
 * via ImageLoader, or through the updateBitmap and updateDrawable setters for either slot. Taps on
 * either image go to the DialogButtonListener with 1 for the first image and 2 for the second, so
 * the caller knows which slot was tapped.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.ImageLoader;
import com.bridenia.util.LoanStrUtil;

import java.util.List;

public class LoanApplyImgItemView extends RelativeLayout implements  View.OnClickListener {

	public static final int TYPE_1 = 1;	
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;	
	public static final int TYPE_4 = 4;		
	public static final int TYPE_5 = 5;		
	public static final int TYPE_6 = 6;	
	public static final int TYPE_7 = 7;	
	public static final int TYPE_8 = 8;	
	
	private TextView titleView;
	private ImageView imageView;
	private ImageView secondImageView;
	private TextView bottomTipsView;
	/**
	 * Marker text that showStar shows or hides.
	 */
	private TextView starView;
	
	/**
	 * Last code passed to updateType; TYPE_6 also changes how the title is built.
	 */
	private int type;
	
	private DialogButtonListener listener;
	/**
	 * Last value passed to setUrl, kept even when empty; getUrl returns it.
	 */
	private String url;
	
	public LoanApplyImgItemView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_apply_img_itemview_layout, this, true);

		titleView = (TextView) findViewById(R.id.txt_title);
		imageView = (ImageView) findViewById(R.id.imgview);
		imageView.setOnClickListener(this);

		secondImageView = (ImageView) findViewById(R.id.imgview_second);
		// Both images share this view as their click listener, and onClick tells them apart by
		// identity.
		secondImageView.setOnClickListener(this);
		
		bottomTipsView = (TextView) findViewById(R.id.txt_bottom_tips);
		
		starView = (TextView) findViewById(R.id.txt_star);
	}

	public LoanApplyImgItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public LoanApplyImgItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on either image are dropped; clicks from any other view are
		// ignored.
		if(v == imageView) {
			if(listener == null) return;
			listener.btnOk(v, 1);
		}else if(v == secondImageView) {
			if(listener == null) return;
			listener.btnOk(v, 2);
		}
	}
	
	public void setIItemListener(DialogButtonListener listener) {
		this.listener = listener;
	}
	
	/**
	 * An empty or null URL is stored but starts no load, so the first image keeps whatever it
	 * showed before.
	 */
	public void setUrl(String url) {
		this.url = url;
		if(!TextUtils.isEmpty(this.url)) {
			ImageLoader.getInstance().requestGlideImg(getContext(), imageView, this.url, 1);
		}
	}
	
	public void showStar(boolean flag) {
		if(flag) {
			starView.setVisibility(View.VISIBLE);
		}else {
			// GONE rather than INVISIBLE, so the hidden star takes no space in the layout.
			starView.setVisibility(View.GONE);
		}
	}
	
	public void updateBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void updateBitmapSecond(Bitmap bitmap) {
		secondImageView.setImageBitmap(bitmap);
	}
	
	public void updateDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	public void updateDrawableSecond(Drawable drawable) {
		secondImageView.setImageDrawable(drawable);
	}
	
	/**
	 * Each case sets only the title and tips, except TYPE_7. For example, TYPE_3 sets the card
	 * title and leaves tips null, so the bottom tip keeps its previous text.
	 */
	public void updateType(int type) {
		this.type = type;
		
		String title = null;
		String tips = null;
		Drawable drawable = null;
		Drawable drawable2 = null;
		switch (this.type) {
		case TYPE_1:
			title = getResources().getString(R.string.loan_forth_train_pro_first);
			tips = getResources().getString(R.string.loan_forth_train_pro_first_tips);
			break;
		case TYPE_2:
			title = getResources().getString(R.string.loan_forth_train_pro_end);
			tips = getResources().getString(R.string.loan_forth_train_pro_end_tips);
			break;
		case TYPE_3:
			title = getResources().getString(R.string.loan_rebind_card_img_title);
			tips = null;
			break;
		case TYPE_4:
			title = getResources().getString(R.string.loan_apply_pic_title_scene);
			tips = getResources().getString(R.string.loan_apply_img_situation_tips);
			break;
		case TYPE_5:
			title = getResources().getString(R.string.loan_apply_pic_title_statement);
			tips = getResources().getString(R.string.loan_apply_img_statement_tips);
			break;
		case TYPE_6:
			title = getResources().getString(R.string.cash_data_check_personal_hold_title);
			tips = getResources().getString(R.string.cash_data_check_personal_hold_tips);
			break;
		case TYPE_7:
			title = getResources().getString(R.string.loan_apply_tips_pic_pro_title);
			tips = getResources().getString(R.string.loan_apply_tips_pic_pro_hint);
			// Only this case changes the second image's visibility; switching to another type
			// later does not hide it again.
			secondImageView.setVisibility(View.VISIBLE);
			drawable = getResources().getDrawable(R.drawable.loan_add_pro_img_first);
			drawable2 = getResources().getDrawable(R.drawable.loan_add_pro_img_end);
			break;
		case TYPE_8:
			title = getResources().getString(R.string.loan_apply_tips_pic_stuidcard_title);
			tips = getResources().getString(R.string.loan_apply_tips_pic_stuidcard_hint);
			break;
		// Unknown codes leave everything null, so none of the setters below run.
		default:
			break;
		}
		
		if(!TextUtils.isEmpty(title)) {
			// For TYPE_6 the title has "*" appended and is shown as a spannable that LoanStrUtil
			// builds from the title and the marker; other types get plain text.
			if(type == TYPE_6) {
				List strs = LoanStrUtil.buildPersonalHoldStr(title, "*");
				SpannableStringBuilder spansStrBuilder = LoanStrUtil.getSpansStrBuilder(title +"*", strs);
				titleView.setText(spansStrBuilder);
			}else {
				titleView.setText(title);
			}
		}
		if(!TextUtils.isEmpty(tips)) bottomTipsView.setText(tips);
		// The placeholders go through the same setters that callers use, so a later updateBitmap
		// or updateDrawable call replaces them.
		if(drawable != null) updateDrawable(drawable);
		if(drawable2 != null) updateDrawableSecond(drawable2);
	}
	
}
