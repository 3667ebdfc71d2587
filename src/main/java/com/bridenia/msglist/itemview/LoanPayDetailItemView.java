/*
 * Binds one payment record of a payment detail list. onInflate inflates the row and finds its five
 * text views. setMsg, which needs those views, copies the entity's goods name, remarks, amount,
 * order time and status into them. The status text also sets its own colour: orange for one exact
 * success string and blue for everything else.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPLoanPayDetailItemEntity;
import com.bridenia.msglist.base.LoanBaseItemView;

/**
 * “支付详情” list view 的 item view
 */
public class LoanPayDetailItemView extends LoanBaseItemView<LoanPLoanPayDetailItemEntity> {
	private LoanPLoanPayDetailItemEntity msg;

	private TextView  courseNameText;
	private TextView payTypeText;
	private TextView moneyText;
	private TextView timeText;
	private TextView resultText;


	public LoanPayDetailItemView(Context context) {
		super(context);
	}

	@Override
	public LoanPLoanPayDetailItemEntity getMsg() {
		return msg;
	}


	@Override
	public void onInflate() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.loan_pay_detail_item, this, true);
		courseNameText = (TextView) this.findViewById(R.id.loan_pay_txt_courseName);
		payTypeText = (TextView) this.findViewById(R.id.loan_pay_txt_pay_type);
		moneyText = (TextView) this.findViewById(R.id.loan_pay_txt_money);
		timeText = (TextView)this.findViewById(R.id.loan_pay_txt_time);
		resultText = (TextView) this.findViewById(R.id.loan_pay_txt_result);
	}

	@Override
	public void setMsg(LoanPLoanPayDetailItemEntity msg) {
		// msg must be non-null because its fields are read directly; the stored entity is what
		// getMsg returns.
		this.msg = msg;

		// 其他主要信息
		String courseName = this.msg.goods_name;
		// An empty goods name clears the text, so nothing from a previous bind remains.
		if(!TextUtils.isEmpty(courseName)){
			courseNameText.setText(courseName);
		}else{
			courseNameText.setText("");
		}

		// remarks and amount are inserted into format strings from resources, which supply the
		// labels around them.
		payTypeText.setText(getResources().getString(R.string.loan_pay_detail_payType, this.msg.remarks));
		moneyText.setText(getResources().getString(R.string.loan_pay_detail_money, this.msg.amount));

		timeText.setText(this.msg.order_time);
		String status = this.msg.status_desp;
		resultText.setText(status);
		// This is an exact string comparison, so any other status, including null or a differently
		// worded success, gets the blue colour.
		if("支付成功".equals(status)){
			resultText.setTextColor(getResources().getColor(R.color.loan_pay_detail_orange));

		}else {
			resultText.setTextColor(getResources().getColor(R.color.loan_pay_detail_blue));
		}
	}
}
