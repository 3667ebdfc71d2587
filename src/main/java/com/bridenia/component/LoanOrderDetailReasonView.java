/*
 * A compound view that inflates its own layout and shows a loan order's status, switching between
 * two display modes on the entity's repay_button value. setInfo fills the views from the entity;
 * in the plain mode only the status text is shown, otherwise an overdue block with title, label,
 * value and pay button appears. A pay-button click is forwarded to the listener set through
 * setListener as btnOk(null, -1), so setListener must be called before clicks are reported.
 */
package com.bridenia.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPDetailLoanInfoEntity;
import com.bridenia.listener.DialogButtonListener;

public class LoanOrderDetailReasonView extends RelativeLayout implements View.OnClickListener{
	
	/**
	 * title, overdueDaysTips and overdueDays are only written when repay_button is neither 0 nor
	 * 4.
	 */
	private TextView title,  overdueDaysTips, overdueDays, topTips, contents;
	private RelativeLayout overdueLayout;
	private Button payButton;
	private DialogButtonListener listener;
	private LoanPDetailLoanInfoEntity info;
	
	public LoanOrderDetailReasonView(Context context) {
		super(context);
		initViews();
	}
	
	public LoanOrderDetailReasonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_orderdetail_reasonview_layout,this,true);
		topTips = (TextView)findViewById(R.id.loan_txt_top_tips);
		// topTips starts hidden and is shown by setInfo only in the overdue mode.
		topTips.setVisibility(View.GONE);
		contents = (TextView)findViewById(R.id.loan_txt_contents);
		overdueLayout = (RelativeLayout)findViewById(R.id.loan_rela_overdue);
		title = (TextView)findViewById(R.id.loan_txt_title);
		overdueDaysTips = (TextView)findViewById(R.id.txt_overdue_days_tips);
		overdueDays = (TextView)findViewById(R.id.loan_txt_overdue_days);
		payButton = (Button)findViewById(R.id.loan_btn_pay);
		payButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks arriving before setListener are dropped.
		if(listener==null){
			return;
		}
		
		if(v==payButton){
			// No entity is passed, so the listener gets no order data from this view.
			listener.btnOk(null, -1);
		}
	}

	public void setInfo(LoanPDetailLoanInfoEntity loanInfo) {
		this.info = loanInfo;
		// A null argument clears the stored info but leaves the views showing whatever the
		// previous call set.
		if(this.info==null){
			return;
		}
		// Example: repay_button 4 with status_describe "done" shows only contents with "done" and
		// hides the overdue block.
		if (info.repay_button == 0 || info.repay_button == 4) {
			overdueLayout.setVisibility(View.GONE);
			topTips.setVisibility(View.GONE);
			contents.setVisibility(View.VISIBLE);
			String msg = info.status_describe;
			if (!TextUtils.isEmpty(msg)) {
				contents.setText(msg);
			} else {
				contents.setText("");
			}
		} else {
			contents.setVisibility(View.GONE);
			overdueLayout.setVisibility(View.VISIBLE);
			topTips.setVisibility(View.VISIBLE);
			
			String titleContent = "", overdueTips = "", overdueDaysContent = "";
			String str = "";
			// A value outside 1 to 3, such as 5, leaves all four strings empty, so the overdue
			// block stays visible with blank title, label and button text.
			switch (info.repay_button) {
			case 1:
			case 2:
				titleContent = info.status_describe;
				// For 1 and 2 remark is labelled as repayment time; for 3 it is labelled as
				// overdue days.
				overdueTips = "还款时间";
				overdueDaysContent = info.remark;
				str = "还款";
				break;
			case 3:
				titleContent =  info.status_describe;
				overdueTips = "逾期天数";
				overdueDaysContent = info.remark;
				str = "还款";
				break;

			default:
				break;
			}
			
			if(!TextUtils.isEmpty(titleContent)){
				title.setText(titleContent);
			}else {
				title.setText("");
			}
			if(!TextUtils.isEmpty(overdueTips)){
				overdueDaysTips.setText(overdueTips);
			}else {
				overdueDaysTips.setText("");
			}
			if(!TextUtils.isEmpty(str)){
				payButton.setText(str);
			}else {
				payButton.setText("");
			}
			if(!TextUtils.isEmpty(overdueDaysContent)){
				overdueDays.setText(overdueDaysContent);
			}else {
				overdueDays.setText("");
				// INVISIBLE, unlike GONE, keeps the label's space in the layout.
				overdueDaysTips.setVisibility(View.INVISIBLE);//天数为空时，不展示
			}
		}
	}
	
	/**
	 * Read by onClick on every pay-button press.
	 */
	public void setListener(DialogButtonListener l){
		listener = l;
	}
	
}
