/*
 * Course summary block inside the course detail header. setData fills in score, class time, price
 * and loan availability from a PCourseDetailEntity. A tap on the loan button is forwarded to the
 * LoanClickListener set by setBtnLoanClickListener. The child views are looked up once from the
 * inflated layout.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.veldato.entity.PCourseDetailEntity;
import com.veldato.util.Logger;
import com.dalbevio.R;

public class HeaderCourseItem extends LinearLayout implements View.OnClickListener {
	private final String tag = "HeaderCourseItem";
	
	// 成绩
	private TextView scoreText;
	// 科目
	private TextView classDescText;
	// 科目的补充
	private TextView classDescText1;
	// 价格
	private TextView priceText;
	// 时间text
	private TextView timeText;
	// 时间的补充
	private TextView timeText1;
	
	private ScoreView scoreView;
	// 贷款
	private Button loanButton;
	
	private LoanClickListener loanClickListener;
	
	public HeaderCourseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HeaderCourseItem(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.header_course_item, this, true );
		
		scoreText = (TextView)findViewById(R.id.textView_score);
		classDescText = (TextView)findViewById(R.id.text_class_desc);
		classDescText1 = (TextView)findViewById(R.id.text_class_desc1);
		priceText = (TextView)findViewById(R.id.text_price_desc);
		timeText = (TextView)findViewById(R.id.text_time);
		timeText1 = (TextView)findViewById(R.id.text_time1);
		loanButton = (Button)findViewById(R.id.btn_jk);
		loanButton.setOnClickListener(this);
		scoreView = (ScoreView)findViewById(R.id.image_score);
	}

	@Override
	public void onClick( View v ) {
		if(v == loanButton && loanClickListener != null){
			loanClickListener.btnLoanClick();
		}
	}
	
	public void setBtnLoanClickListener(LoanClickListener loanClickListener){
		this.loanClickListener = loanClickListener;
	}
	
	public void setData(PCourseDetailEntity detailEntity){
		// Both time views are hidden on every call, and nothing in this method shows them again.
		timeText.setVisibility(View.GONE);
		timeText1.setVisibility(View.GONE);
		
		// The score is shown with a 分 suffix, so 4.5 becomes "4.5分", and the same value is also
		// handed to the ScoreView.
		float score = detailEntity.score;
		scoreText.setText(score + "分");

		Logger.debug(tag, "[setData]  score:"+ score);
		scoreView.setData(score);
		
		String classDesc = detailEntity.class_time;
		String classDescR = detailEntity.hour_remark;
		// A non-empty remark is appended in brackets, so class_time "10 hours" with remark
		// "weekends" gives "10 hours(weekends)".
		if(!TextUtils.isEmpty(classDescR)){
			classDesc += "("+classDescR+")";
		}
		
		if(!TextUtils.isEmpty(classDesc)){
			// Text longer than 15 characters is split across two views. A 20-character string puts
			// characters 0–14 in the first view and 15–19 in the second.
			if(classDesc.length() > 15){
				String temp = classDesc.substring(0, 15);
				classDescText.setText(temp);
				temp = classDesc.substring(15, classDesc.length());
				classDescText1.setText(temp);
			}else{
				classDescText.setText(classDesc);
				classDescText1.setVisibility(View.GONE);
			}
		}else{
			classDescText.setVisibility(View.GONE);
			classDescText1.setVisibility(View.GONE);
		}
		
		String price = detailEntity.tuition;// 价格 
		String tuition = AppContext.instance.getResources().getString(R.string.courseDetail_price, price);
		priceText.setText(tuition);
		
		// can_loan 0 disables the loan button, and any other value enables it.
		if(detailEntity.can_loan == 0){// 不能贷款
			loanButton.setEnabled(false);
		}else{// 能贷款
			loanButton.setEnabled(true);
		}
	}
	
	/**
	 * Abstract with an empty default, so callers override only btnLoanClick.
	 */
	public static abstract class LoanClickListener{
		
		public void btnLoanClick(){}
		
	}
}
