/*
 * Shows up to three labelled money rows for a loan result and implements MoneyDisplayCallback, so
 * a calculator can push amounts and choose labels. setMoneyInfo formats each amount with
 * LoanCalculator.getStrResult and adds a ¥ prefix. setShowTipsType chooses the row titles by type,
 * and setShowType shows or hides the second row. The third row is hidden in initViews and nothing
 * in this class makes it visible again.
 */
package com.bridenia.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.MoneyDisplayCallback;
import com.bridenia.util.LoanCalculator;

/**
 * 申请结果金额展示控件
 */
public class LoanApplyResultLinearInfo extends LinearLayout implements MoneyDisplayCallback {
	
    @SuppressWarnings("unused")
    private final String TAG = getClass().getSimpleName();
	
	//第一行-第二行-第三行
	private TextView firstTitle, secondTitle, thirdTitle;
	private TextView firstText, secondText, thirdText;
	private LinearLayout firstLinear, secondLinear, thirdLinear;
	//展示类型，金额内容表述
	private int tipsType;

	public LoanApplyResultLinearInfo(Context context) {
		super(context);
		initViews();
	}
	
	public LoanApplyResultLinearInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoanApplyResultLinearInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//将布局中的这个layout中的控件展示出来
		mInflater.inflate(R.layout.loan_applyresult_linearinfo_layout, this, true);
		
		firstLinear = (LinearLayout)findViewById(R.id.linear_first);
		firstTitle = (TextView)findViewById(R.id.txt_first_title);
		firstText = (TextView)findViewById(R.id.txt_first);
		
		secondLinear = (LinearLayout)findViewById(R.id.linear_second);
		secondTitle = (TextView)findViewById(R.id.txt_second_title);
		secondText = (TextView)findViewById(R.id.txt_second);
		
		thirdLinear = (LinearLayout)findViewById(R.id.linear_third);
		thirdTitle = (TextView)findViewById(R.id.txt_third_title);
		thirdText = (TextView)findViewById(R.id.txt_third);
		//隐藏第三行内容
		thirdLinear.setVisibility(View.GONE);
	}
	
	/**
	 * Null or empty titles are skipped, so that row keeps its earlier label.
	 */
	private void setTexts(String title1, String title2, String title3) {
		if (!TextUtils.isEmpty(title1)) {
			firstTitle.setText(title1);
		}
		
		if (!TextUtils.isEmpty(title2)) {
			secondTitle.setText(title2);
		}

		if (!TextUtils.isEmpty(title3)) {
			thirdTitle.setText(title3);
		}
	}

	@Override
	public void setMoneyInfo(float money1, float money2, float money3) {
		String str1 = LoanCalculator.getStrResult(money1);
		String str2 = LoanCalculator.getStrResult(money2);
		String str3 = LoanCalculator.getStrResult(money3);
		
		// All three amounts are written, including to rows that are currently hidden.
		firstText.setText("¥"+str1);
		secondText.setText("¥"+str2);
		thirdText.setText("¥"+str3);
	}

	@Override
	public void setShowTipsType(int showType, int firstMonth, int secondMonth) {
		this.tipsType = showType;
		// For types 2, 3 and 4, the total label is passed as the third title and lands on the
		// hidden third row, while the second title stays as it was. Example for type 1 with months
		// 3 and 9: "前3个月每月还款", "后9个月每月还款", "总还款". Types not listed here change no titles.
		if(this.tipsType == 2) {
			String title1 = firstMonth+"个月每月还款";
			String title2 = "总还款";
			setTexts(title1, null, title2);
		}else if (showType == 1) {
			String title1 = "前"+firstMonth+"个月每月还款";
			String title2 = "后"+secondMonth+"个月每月还款";
			String title3 = "总还款";
			setTexts(title1, title2, title3);
		} else if (showType == 3 || showType == 4) {
			String title1 = "每月还款";
			String title2 = "还款总额";
			setTexts(title1, null, title2);
		}
	}

	@Override
	public void setShowType(int type) {
		// Only type 2 hides the second row; every other value shows it.
		if (2 == type) {
			secondLinear.setVisibility(GONE);
		} else {
			secondLinear.setVisibility(VISIBLE);
		}
	}
}
