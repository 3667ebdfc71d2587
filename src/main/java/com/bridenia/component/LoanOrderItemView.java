/*
 * A row view for one instalment bill. setInfo stores the bill, writes each amount prefixed with a
 * currency marker from resources, sets the repay date, and shows or hides the pay button from
 * repay_button. A pay click hands the stored bill to the listener as btnOk(bill, -1), so the
 * listener learns which row was tapped.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPDetailBillItemEntity;
import com.bridenia.listener.DialogButtonListener;

public class LoanOrderItemView extends RelativeLayout implements View.OnClickListener{
	private TextView repayDate;
	private TextView principalText, interestText, overdueFeeText, totalText, payStillText;
	private Button payButton;
	private DialogButtonListener listener;
	/**
	 * Null until setInfo runs; a click before then passes null to the listener.
	 */
	private LoanPDetailBillItemEntity bill;
	
	public LoanOrderItemView(Context context) {
		super(context);
		initViews();
	}
	
	public LoanOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_orderinfo_itemview_layout,this,true);
		repayDate = (TextView)findViewById(R.id.loan_txt_repay_date);
		principalText = (TextView)findViewById(R.id.loan_txt_currentprincipal);
		interestText = (TextView)findViewById(R.id.loan_txt_currentcharge);
		overdueFeeText = (TextView)findViewById(R.id.loan_txt_overduefee);
		totalText = (TextView)findViewById(R.id.loan_txt_total_current);
		payStillText = (TextView)findViewById(R.id.loan_txt_pay_still);
		payButton = (Button)findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v==payButton&&listener!=null){
			// The bill itself is passed, unlike LoanOrderDetailReasonView, so one listener can
			// serve many rows.
			listener.btnOk(this.bill, -1);
		}
	}

	public void setInfo(LoanPDetailBillItemEntity data) {
		// Expects a non-null bill, since its fields are read directly below.
		this.bill = data;
		
		// Each amount is joined to the marker by string concatenation: marker M and principal
		// 100.5 give "M100.5", and a null field shows as "Mnull".
		String marker = getContext().getString(R.string.loan_instalment_order_moneymarker);
		
		String principalT = marker + this.bill.principal;//本金
		principalText.setText(principalT);
		
		String interestT = marker + this.bill.interest;//利息
		interestText.setText(interestT);
		
		String overdueT = marker + this.bill.overdue;//罚息
		overdueFeeText.setText(overdueT);
		
		String totalT = marker + this.bill.total;//账单总计
		totalText.setText(totalT);
		
		String payStillT = marker + this.bill.repay_need;//尚需还款
		payStillText.setText(payStillT);
		
		repayDate.setText(this.bill.repay_date);
		
		/*
		 * 还款按钮状态
		 * 0、4--不显示 1、2、3--显示
		 */
		switch (this.bill.repay_button) {
			case 0:
			case 4:
				payButton.setVisibility(View.GONE);
				break;
			case 1:
			case 2:
			case 3:
				payButton.setVisibility(View.VISIBLE);
				// The text is set each time the button is shown, not once in initViews.
				payButton.setText("还款");
				break;
	
			// Any other value leaves the button's visibility and text as the last call left them.
			default:
				break;
		}
	}
	
	public void setListener(DialogButtonListener l){
		listener = l;
	}
}
