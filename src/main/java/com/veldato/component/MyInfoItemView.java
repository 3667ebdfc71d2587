/*
 * One row of a personal-centre menu, with an icon, a title, an optional trailing note and a
 * divider. updateType takes one of the TYPE_ constants and loads that entry's title and icon from
 * resources. setFlag shows or hides the note, and setIsBottom chooses between a full-width divider
 * and an indented one. Nothing is chosen at construction, so the row shows the layout's defaults
 * until updateType is called.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;

public class MyInfoItemView extends RelativeLayout {
	// 评论
	public static final int TYPE_COMMENT = 1;
	// 我的问答
	public static final int TYPE_MY_QA = 2;
	// 系统消息
	public static final int TYPE_SYS_MSG = 3;
	// 我的收藏
	public static final int TYPE_FAV = 4;
	//我的报名
	public static final int TYPE_SIGNUP = 5;
	//我的贷款
	public static final int TYPE_LOAN = 6;
	//设置
	public static final int TYPE_SETTING = 7;
	//我的班级
	public static final int TYPE_MY_CLASS = 8;
	//我的日程
	public static final int TYPE_MY_SCHEDULE = 9;
	//新手引导
	public static final int TYPE_NEW_USER_GUIDE = 10;

	/**
	 * This holds the last value passed to updateType, or 0 before the first call. It is stored
	 * even when no constant matches.
	 */
	private int type;
	private ImageView iconView;
	private TextView titleView;
	private TextView flagView;
	private View dividerView;
	
	public MyInfoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}

	public MyInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public MyInfoItemView(Context context) {
		super(context);
		this.initViews();
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.myinfo_item_layout, this, true);
	
		this.iconView = (ImageView)this.findViewById(R.id.img_view);
		this.titleView = (TextView)this.findViewById(R.id.txt_title);
		this.flagView = (TextView)this.findViewById(R.id.txt_flag);
		this.dividerView = this.findViewById(R.id.viewline);
	}

	/** A note at the entry's end (the loan entry's bind-card flag); null or empty hides it. */
	public void setFlag(String text) {
		flagView.setText(text);
		flagView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public int getType() {
		return type;
	}

	/**
	 * true sets the divider's left margin to 0 so it spans the full width. false indents it by
	 * common_margin_left.
	 */
	public void setIsBottom(boolean f){

		RelativeLayout.LayoutParams p = null;
		if(f){
			// The params are changed in place and then set again, because setLayoutParams makes
			// the view request a new layout so the margin takes effect.
			p = (LayoutParams) dividerView.getLayoutParams();
			p.leftMargin = 0;
			this.dividerView.setLayoutParams(p);
		}else{
			// getDimension returns pixels as a float, and the cast truncates it. For example,
			// 15.75 becomes 15.
			int margin = (int)this.getResources().getDimension(R.dimen.common_margin_left);
			p = (LayoutParams) dividerView.getLayoutParams();
			p.leftMargin = margin;
			this.dividerView.setLayoutParams(p);
		}

	}
	
	public void updateType(int type){
		this.type = type;
		
		// The title starts empty and the icon starts null, so a type with no matching case changes
		// neither view.
		String title = "";
		Drawable d = null;
		switch(this.type){
			case TYPE_COMMENT:
				title = this.getResources().getString(R.string.myinfo_comment);
				d = this.getResources().getDrawable(R.drawable.my_comment);
				break;
			case TYPE_MY_QA:
				title = this.getResources().getString(R.string.myinfo_myqa);
				d = this.getResources().getDrawable(R.drawable.my_qa);
				break;
			// This entry sets no icon, so the image view keeps whatever background it already had.
			case TYPE_SYS_MSG:
				title = this.getResources().getString(R.string.myinfo_sysmsg);
				break;
			case TYPE_FAV:
				title = this.getResources().getString(R.string.myinfo_fav);
				d = this.getResources().getDrawable(R.drawable.my_fav);
				break;
			case TYPE_SIGNUP:
				title = this.getResources().getString(R.string.myinfo_signup);
				d = this.getResources().getDrawable(R.drawable.my_signup);
				break;
			case TYPE_LOAN:
				title = this.getResources().getString(R.string.myinfo_loan);
				d = this.getResources().getDrawable(R.drawable.my_loan);
				break;
			case TYPE_SETTING:
				title = this.getResources().getString(R.string.setting_title);
				d = this.getResources().getDrawable(R.drawable.setting);
				break;
			case TYPE_MY_CLASS:
				title = this.getResources().getString(R.string.myinfo_myclass);
				d = this.getResources().getDrawable(R.drawable.mycenter_myclass);
				break;
			case TYPE_MY_SCHEDULE:
				title = this.getResources().getString(R.string.myinfo_myschedule);
				d = this.getResources().getDrawable(R.drawable.mycenter_schedule);
				break;
			case TYPE_NEW_USER_GUIDE:
				title = this.getResources().getString(R.string.myinfo_newuser_guide);
				d = this.getResources().getDrawable(R.drawable.myinfo_itemview_userguide);
				break;
		}
		
		// An empty title leaves the previous text in place. Switching a row from another type to
		// an unknown one therefore keeps the old title.
		if(!TextUtils.isEmpty(title)){
			this.titleView.setText(title);
		}
		
		if(d != null){
			// The icon is set as the view's background, so it is stretched to the ImageView's
			// bounds instead of being scaled as image content.
			this.iconView.setBackgroundDrawable(d);
		}
	}
}
