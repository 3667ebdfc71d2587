/*
 * A student-details form built from five LoanItemView rows (name, ID, class, course open time and
 * review time) under a title. initViews sets each row's title, hint and width type, and adds
 * required stars to every row except class. The two time rows cannot be edited, show an arrow, and
 * pass taps to the TimeClickListener; their values are written through setCourseOpenTime and
 * setReviewTimeInfo. setIsK12 shows or hides the title, name and ID rows together.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.TimeClickListener;

/**
 * 贷款学员资料申报项
 */
public class LoanApplyStuInfoItemView extends LinearLayout {
	private LoanItemView courseTimeItem;
	private LoanItemView reviewTimeItem;
	private LoanItemView nameItem;
	private LoanItemView idItem;
	private LoanItemView clazzItem;
	
	private TextView titleView;
	private TimeClickListener listener;

	/**
	 * Defaults to false, but updateVisibility is not called during setup, so the title, name and
	 * ID rows keep their layout visibility until setIsK12 is called.
	 */
	private boolean isK12;
	
	public LoanApplyStuInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoanApplyStuInfoItemView(Context context) {
		super(context);
		initViews();
	}
	
	public void setIItemListener(TimeClickListener listener) {
		this.listener = listener;
	}

	private void initViews() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.loan_apply_stuinfo_itemview_layout, this, true);
		
		titleView = (TextView)findViewById(R.id.loan_apply_stuinfo_title);
		nameItem = (LoanItemView)findViewById(R.id.loan_item_stu_name);
		nameItem.setTitle("学员姓名");
		nameItem.setHint("请输入学员姓名");
		nameItem.setLeftTxtWidthType(3);
		nameItem.showStar();
		idItem = (LoanItemView)findViewById(R.id.loan_item_stu_ID);
		idItem.setTitle("身份证");
		idItem.setHint("请输入学员身份证");
		idItem.setLeftTxtWidthType(3);
		idItem.showStar();
		
		clazzItem = (LoanItemView)findViewById(R.id.loan_item_stu_clazz);
		clazzItem.setTitle("班级");
		clazzItem.setHint("请输入班级");
		clazzItem.setLeftTxtWidthType(3);
		
		
		courseTimeItem = (LoanItemView)findViewById(R.id.loan_item_stu_course_time);
		String stuCourseTitle = getResources().getString(R.string.loan_apply_tips_clazz_open_time);
		courseTimeItem.setTitle(stuCourseTitle);
		String courseHint = getResources().getString(R.string.loan_apply_tips_clazz_open_time_select);
		courseTimeItem.setHint(courseHint);
		// Read-only row: its value comes from the tap handler below and not from typing.
		courseTimeItem.setEditAble(false);
		courseTimeItem.showArrow();
		courseTimeItem.setEditTxtBtnListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener field is read at tap time, so setIItemListener may be called after
				// construction; while it is null, taps are ignored.
				if (null != listener) {
					listener.courseOpenTimeClick();
				}
			}
		});
		courseTimeItem.setLeftTxtWidthType(3);
		courseTimeItem.showStar();
		
		reviewTimeItem = (LoanItemView)findViewById(R.id.loan_item_stu_review_time);
		String reviewTitle = getResources().getString(R.string.loan_apply_tips_review_time);
		reviewTimeItem.setTitle(reviewTitle);
		String reviewHint = getResources().getString(R.string.loan_apply_tips_review_time_select);
		reviewTimeItem.setHint(reviewHint);
		reviewTimeItem.setEditAble(false);
		reviewTimeItem.showArrow();
		reviewTimeItem.setEditTxtBtnListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (null != listener) {
					listener.reviewTimeClick();
				}
			}
		});
		
		reviewTimeItem.setLeftTxtWidthType(3);
		//修改该字段颜色为蓝色
		int switchColor = getResources().getColor(R.color.loan_common_font_blue);
		// Only the review-time row gets the blue text colour; the other rows keep the layout's
		// colour.
		reviewTimeItem.setEditTextColor(switchColor);
		reviewTimeItem.showStar();
	}
	
	public String getStrCoursePeriod() {
		return "";
	}
	
	public String getStrClazz() {
		return clazzItem.getInputTxt();
	}
	
	/**
	 * Returns the same text as getCourseOpenTime.
	 */
	public String getStrCourseOpenTime() {
		return courseTimeItem.getInputTxt();
	}
	
	public void showCourseOpenTime() {
		courseTimeItem.setVisibility(VISIBLE);
	}
	
	public void hideCourseOpenTime() {
		courseTimeItem.setVisibility(GONE);
	}
	
	public void showReviewTime() {
		reviewTimeItem.setVisibility(VISIBLE);
	}
	
	public void hideReviewTime() {
		reviewTimeItem.setVisibility(GONE);
	}
	
	public void setCoursePeriodTailTxt(String txt) {
	}
	
	public void setClazzInfo(String info) {
		clazzItem.setEditTxt(info);
	}
	
	public void hideClazz() {
		clazzItem.setVisibility(GONE);
	}
	
	public void showClazz() {
		clazzItem.setVisibility(VISIBLE);
	}
	
	public void setCoursePeriod(String period) {
	}
	
	public String getCourseOpenTime() {
		return courseTimeItem.getInputTxt();
	}
	
	public void setCourseOpenTime(String time) {
		courseTimeItem.setEditTxt(time);
	}
	
	public String getReviewTimeInfo() {
		return reviewTimeItem.getInputTxt();
	}
	
	public void setReviewTimeInfo(String info) {
		reviewTimeItem.setEditTxt(info);
	}
	
	public String getName() {
		return nameItem.getInputTxt();
	}

	public String getIDStr() {
		return idItem.getInputTxt();
	}
	
	/**
	 * 更新内容展示
	 */
	private void updateVisibility() {
		// For example, setIsK12(true) makes the title, name and ID rows VISIBLE and false makes
		// them GONE; the class and time rows are left unchanged.
		int type = isK12 ? View.VISIBLE : View.GONE;

		titleView.setVisibility(type);
		nameItem.setVisibility(type);
		idItem.setVisibility(type);
	}

	public void setIsK12(boolean isK12) {
		this.isK12 = isK12;
		updateVisibility();
	}
	
	public boolean getIsK12() {
		return isK12;
	}
	
}
