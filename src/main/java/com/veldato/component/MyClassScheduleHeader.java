/*
 * A header bar with a back area, two selectable titles and a right text button. Clicks are passed
 * to a TitleBarAdapter. update(flag) marks one title as selected by swapping its background and
 * text colour, and shows or hides the right button. A new header starts in state 1.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.listener.TitleBarAdapter;
import com.dalbevio.R;

public class MyClassScheduleHeader extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout leftLayout;
	private ImageView backView;
	private TextView myClassView;
	private TextView myScheduleView;
	private TextView rightView;

	private TitleBarAdapter headerListener;

	public MyClassScheduleHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}

	public MyClassScheduleHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public MyClassScheduleHeader(Context context) {
		super(context);
		this.initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_class_schedule_header, this, true);

		this.backView = (ImageView) this.findViewById(R.id.img_back);
		this.myClassView = (TextView) this.findViewById(R.id.txt_my_class);
		this.myClassView.setOnClickListener(this);
		this.myScheduleView = (TextView) this.findViewById(R.id.txt_my_schedule);
		this.myScheduleView.setOnClickListener(this);

		this.rightView = (TextView) this.findViewById(R.id.textView_header_right);
		this.rightView.setOnClickListener(this);

		this.leftLayout = (RelativeLayout) this.findViewById(R.id.rela_left);
		this.leftLayout.setOnClickListener(this);

		// Starting in state 1 styles the class title as selected and shows the right button before
		// any caller changes the state.
		this.update(1);
	}

	@Override public void onClick(View v) {
		// Clicks that arrive before setHeaderListener are dropped.
		if (this.headerListener == null) {
			return;
		}
		
		if (v == leftLayout) {
			this.headerListener.leftBtnClick();
		} else if (v == myClassView) {
			this.headerListener.rightTitleClick();
		} else if (v == myScheduleView) {
			this.headerListener.leftTitleClick();
		}else if (v == rightView) {
			this.headerListener.rightBtnClick();
		}
	}

	/**
	 * 设置事件监听
	 * 
	 * @param headerListener
	 */
	public void setHeaderListener(TitleBarAdapter headerListener) {
		this.headerListener = headerListener;
	}
	
	public void setRightText(String rightText){
		this.rightView.setText(rightText);
	}
	
	/**
	 * 更新状态
	 * 
	 * @param flag
	 */
	public void update(int flag) {
		// The horizontal padding is read here and reapplied at the end. setBackgroundResource can
		// replace a view's padding with the new background's padding, which would resize the
		// titles.
		int l = this.getResources().getDimensionPixelSize(R.dimen.common_margin_left);
		if(flag == 1) {
			this.myClassView.setBackgroundResource(R.drawable.bg_my_class_title);
			this.myClassView.setTextColor(this.getResources().getColor(R.color.common_white));
			
			this.myScheduleView.setBackgroundResource(R.color.common_white);
			this.myScheduleView.setTextColor(this.getResources().getColor(R.color.common_font_blue));
			
			this.rightView.setVisibility(VISIBLE);
		}else if(flag == 2) {
			this.myClassView.setTextColor(this.getResources().getColor(R.color.common_font_blue));
			this.myClassView.setBackgroundResource(R.color.common_white);
			
			this.myScheduleView.setTextColor(this.getResources().getColor(R.color.common_white));
			this.myScheduleView.setBackgroundResource(R.drawable.bg_my_schedule_title);

			this.rightView.setVisibility(View.GONE);
		}
		
		this.myClassView.setPadding(l, 0, l, 0);
		this.myScheduleView.setPadding(l, 0, l, 0);
	}
}
