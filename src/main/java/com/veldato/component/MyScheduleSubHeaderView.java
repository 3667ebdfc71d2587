/*
 * A date header that inflates a month field and a day field once during construction. It updates
 * each field through its own setter.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * 我的日程子Header View
 * 
 */
public class MyScheduleSubHeaderView extends LinearLayout {
	private TextView monthView;
	private TextView dayView;
	public MyScheduleSubHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public MyScheduleSubHeaderView(Context context) {
		super(context);
		this.initViews();
	}
	
	/**
	 * 初始化
	 */
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_schedule_sub_view, this,true);
		
		this.monthView = (TextView)this.findViewById(R.id.txt_date_month);
		this.dayView = (TextView)this.findViewById(R.id.txt_date_day);
	}
	
	public void setDay(String day){
		// Null or empty input is ignored, so the previous day text stays and cannot be cleared
		// through this method.
		if(!TextUtils.isEmpty(day)){
			this.dayView.setText(day);
		}
	}

	public void setMonth(String month){
		// Month follows the same rule: blank input keeps the current text.
		if(!TextUtils.isEmpty(month)){
			this.monthView.setText(month);
		}
	}
}
