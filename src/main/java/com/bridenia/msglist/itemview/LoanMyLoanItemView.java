/*
 * Renders one loan row of a "my loans" list from a LoanPLoanEntityV2 and reports taps back through
 * a DialogButtonListener. onInflate inflates the row layout and finds its child views. setMsg
 * writes into those views, so it must come after onInflate. The entity's repay_button code drives
 * most of the display: 3 turns the status text orange, 1 to 3 show an orange repayment button, 4
 * shows a white reapply button, and 0 hides the button. The bottom area is shown when the code is
 * non-zero or the remark is non-empty.
 */
package com.bridenia.msglist.itemview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.entity.LoanPLoanEntityV2;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.LoanImageLoader;
import com.bridenia.msglist.base.LoanBaseItemView;

/**
 * “我的贷款” list view 的 item view
 */
public class LoanMyLoanItemView extends LoanBaseItemView<LoanPLoanEntityV2> implements View.OnClickListener {
	/**
	 * The entity from the last setMsg call; getMsg returns it and onClick passes it to the
	 * listener, so it is null before the first bind.
	 */
	private LoanPLoanEntityV2 msg;

	private Context context;

	private ImageView courseImage;
	private TextView statusText;
	private TextView nextTimeText;
	
	private TextView  courseNameText;
	private TextView schoolNameText;
	private TextView loanMoneyText;
	private TextView tuitionText;
	private TextView remarkText;

	private View bottomLine;
	private View bottomLayout;
	private Button okButton;

	private RelativeLayout mainLayout;

	private String loanId;

	/**
	 * Set through setIItemListener; while it is null, taps on the row and on the button are
	 * ignored.
	 */
	private DialogButtonListener listener;

	/**
	 * Colours are resolved once in the constructor and reused by setMsg for the status and remark
	 * text on every bind.
	 */
	private int orangeColor;
	private int greyColor;
	private int textBlackColor;

	public LoanMyLoanItemView(Context context) {
		super(context);
		this.context = context;
		this.textBlackColor = getResources().getColor(R.color.loan_common_font_black_v2);
		this.orangeColor = getResources().getColor(R.color.loan_my_font_color_oriange);
		this.greyColor = getResources().getColor(R.color.loan_common_font_grey);
	}

	/**
	 * Maps repay_button to the button label: 1, 2 and 3 give the repayment label and 4 the reapply
	 * label. Code 0, any other code and a null entity all give an empty string; for example, code
	 * 2 yields the repayment text.
	 */
	private String getRepayButtonText(LoanPLoanEntityV2 msg){
		String text = "";
		if(msg != null){
			int repay_button = msg.repay_button;
			switch (repay_button){
				case 0:
					break;
				case 1:
				case 2:
				case 3:
					text = "还款";
					break;
				case 4:
					text = "重新申请";
					break;
			}
		}
		return text;
	}

	/**
	 * True when the bottom area has something to show. For example, code 0 with a non-empty remark
	 * returns true, so the layout appears while setMsg keeps the button hidden.
	 */
	private boolean hasRepayInfo(LoanPLoanEntityV2 msg){
		if(msg.repay_button != 0 || !TextUtils.isEmpty(msg.remark)) //是否显示底部的布局
			return true;
		return false;
	}

	/**
	 * Codes 1 to 3 count as repayable; setMsg gives them the orange button style and black remark
	 * text.
	 */
	private boolean isRepayable(LoanPLoanEntityV2 msg){
		boolean repayable;
		switch (msg.repay_button){
			case 1:
			case 2:
			case 3:
				repayable = true;
				break;
			default:
				repayable = false;
				break;
		}
		return repayable;

	}

	@Override
	public LoanPLoanEntityV2 getMsg() {
		return msg;
	}

	@Override
	public void onClick(View v) {
		// The position argument tells the listener what was tapped: 1 for the action button and 0
		// for the whole row.
		if(v == okButton) {
			if (listener == null)
				return;
			listener.btnOk(msg, 1);
		}else if(v == mainLayout){
			if(listener == null)
				return;
			listener.btnOk(msg,0);
		}
	}

	@Override
	public void onInflate() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getContext();
		// With attachToRoot set to true, the layout's children are added under this view, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.loansdk_myloan_item, this, true);

		mainLayout = (RelativeLayout) this.findViewById(R.id.rela_main);
		mainLayout.setOnClickListener(this);

		statusText = (TextView) this.findViewById(R.id.loan_txt_loan_status);
		nextTimeText = (TextView)this.findViewById(R.id.loan_txt_next_time);

		courseNameText = (TextView) this.findViewById(R.id.loan_myloan_txt_courseName);
		schoolNameText = (TextView) this.findViewById(R.id.loan_myloan_txt_schoolName);
		loanMoneyText = (TextView) this.findViewById(R.id.loan_txt_loan_money_title);
		tuitionText = (TextView) this.findViewById(R.id.loan_myloan_txt_tution);
		remarkText = (TextView) this.findViewById(R.id.loan_txt_remark);

		bottomLine = (View) this.findViewById(R.id.loan_myloan_lineBottom);
		courseImage = (ImageView)this.findViewById(R.id.loan_myloan_courseImg);

		bottomLayout = this.findViewById(R.id.loan_layout_bottom);
		okButton = (Button) this.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	public void setIItemListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void setMsg(LoanPLoanEntityV2 msg) {
		this.msg = msg;

		// 其他主要信息
		loanId = msg.lid;
		courseNameText.setText(msg.course_name);
		schoolNameText.setText(msg.school_name);

		String logo = msg.logo;
		if(!TextUtils.isEmpty(logo)){
			LoanImageLoader.getInstance().requestGlideImg(getContext(),courseImage,logo,1);
		}
		// The applied amount is filled into the R.string.myLoan_money format string and shown in
		// tuitionText.
		String money = getResources().getString(R.string.myLoan_money,msg.money_apply);

		tuitionText.setText(money);
		nextTimeText.setText(msg.ctime);
		statusText.setText(msg.status_description);
		// Only code 3 turns the status orange; codes 1 and 2 are repayable but keep black status
		// text.
		if(this.msg.repay_button == 3){
			statusText.setTextColor(orangeColor);
		}else{
			statusText.setTextColor(textBlackColor);
		}
		// Each branch below sets the visibility of the bottom views explicitly, so binding a new
		// entity overwrites the state left by an earlier one.
		if(hasRepayInfo(this.msg)){
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLine.setVisibility(View.VISIBLE);
			if(isRepayable(msg)){
				okButton.setVisibility(View.VISIBLE);
				Drawable background = getResources().getDrawable(R.drawable.loan_btn_orange_selector);
				ColorStateList colorStateList = getResources().getColorStateList(R.color.loan_txtview_orange_color);

				okButton.setBackgroundDrawable(background);
				okButton.setTextColor(colorStateList);
			}else{
				// A code that is not repayable and is 0 means only a remark is shown, so the
				// button is hidden. Other codes, such as 4, get a visible white button with black
				// text.
				if(this.msg.repay_button == 0){
					okButton.setVisibility(View.GONE);
				}else{
					okButton.setVisibility(View.VISIBLE);
					Drawable background = getResources().getDrawable(R.drawable.loan_btn_white_selector);;
					int textColor = getResources().getColor(R.color.loan_common_font_black_v2);
					okButton.setBackgroundDrawable(background);
					okButton.setTextColor(textColor);
				}
			}
			// The label is set even when the button is hidden; for code 0 it is empty.
			String buttonText = getRepayButtonText(msg);
			okButton.setText(buttonText);
			String remark = msg.remark;
			// The remark is black for codes 1 to 3 and grey for any other code. An empty remark
			// clears the text so the remark from an earlier bind does not stay.
			if(!TextUtils.isEmpty(remark)){
				remarkText.setText(remark);
				switch (this.msg.repay_button){
					case 1:
					case 2:
					case 3:
						remarkText.setTextColor(textBlackColor);
						break;
					default:
						remarkText.setTextColor(this.greyColor);
				}
			}else{
				remarkText.setText("");
			}
		}else{
			// The line becomes INVISIBLE and keeps its space, while the bottom layout becomes GONE
			// and takes no space.
			bottomLine.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.GONE);
		}
	}
}
