/*
 * A centered one- or two-button notice dialog whose message and button labels are picked by a
 * numeric type code. onCreate inflates the layout and, while showCancelButton is still false,
 * hides the confirm button and restyles the cancel button as a single acknowledgement button.
 * updateType then rewrites the message, labels and button visibility for the given code. Because
 * updateType writes to views found in onCreate, it must be called after the dialog is shown.
 * Clicks go to the ConfirmDialogAdapter and then close the dialog.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

public class ConfirmV2Dialog extends Dialog implements View.OnClickListener {

	private TextView titleText;
	private TextView contentText;
	private TextView confirmButton;
	private TextView cancelButton;

	private ConfirmDialogAdapter listener;

	/**
	 * Defaults to false, so a dialog shown before any updateType call starts in single-button
	 * form.
	 */
	private boolean showCancelButton;

	private int type;

	/**
	 * Kept so onCreate can read the color resource for the restyled cancel button.
	 */
	private Context context;

	public ConfirmV2Dialog(Context context) {
		super(context);
		this.context = context;
		this.initWindow();
	}

	public ConfirmV2Dialog(Context context, int defaultstyle) {
		super(context, defaultstyle);
		this.context = context;
		this.initWindow();
	}

	private void initWindow(){
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);

		//对话框可以用back键取消，默认为true
		this.setCancelable(true);
		//点击对话框以外的区域取消，默认为true
		this.setCanceledOnTouchOutside(Boolean.TRUE);
	}

	@Override
	public void onClick(View view) {
		// Without a listener the click returns before dismiss, leaving the dialog open.
		if(null==this.listener){
			return;
		}
		if (view == confirmButton) {
			this.listener.btnOk(null,-1);
		} else if (view == cancelButton) {
			this.listener.btnCancle();
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_confirmv2_layout, null);
		contentText = (TextView)view.findViewById(R.id.txt_tips);
		confirmButton = (TextView)view.findViewById(R.id.txt_btn_confirm);
		cancelButton = (TextView)view.findViewById(R.id.txt_btn_cancle);
		cancelButton.setOnClickListener(this);
		titleText = (TextView)view.findViewById(R.id.update_title);
		confirmButton.setOnClickListener(this);
		// showCancelButton is read here at first creation. updateType sets the button
		// visibility again later.
		if(!showCancelButton){
			confirmButton.setVisibility(View.GONE);
			cancelButton.setBackgroundResource(R.drawable.bg_dialog_signup_btn);
			cancelButton.setTextColor(context.getResources().getColor(R.color.common_font_blue));
			cancelButton.setText("知道了");
		}
		// The width subtracts twice the loan_itme_height dimension from the screen width, e.g.
		// 1080 − 2×100 = 880 px; the height is MATCH_PARENT.
		int width = DeviceUtil.screenWidth -(int) this.getContext().getResources().getDimension(R.dimen.loan_itme_height)*2;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(view, params);
		getWindow().setGravity(Gravity.CENTER);
	}

	public void setIBtnListener(ConfirmDialogAdapter listener){
		this.listener = listener;
	}

	public void setTxtViewContents(String contents) {
		if(!TextUtils.isEmpty(contents)){
			contentText.setText(contents);
		}
	}

	public void updateType(int type){
		this.type = type;
		// Defaults for cases that set no labels: the cancel button gets the fixed acknowledgement
		// label, and the confirm label stays empty.
		String tips = "知道了";
		String btnTxt = "";
		// A code outside 101–111 matches no case, so showCancelButton keeps its previous value,
		// only the default labels are applied, and the message text is left as it was.
		switch (type){
			case 101:
				this.showCancelButton =true;
				tips = "取消";
				btnTxt = "重新扫描";
				contentText.setText(this.getContext().getResources().getString(R.string.str_notsupport_barcode));
				break;
			case 102:
				this.showCancelButton =true;
				tips = "收藏课程";
				btnTxt = "预约报名";
				contentText.setText(this.getContext().getResources().getString(R.string.str_notsupport_student));
				break;
			case 103:
				this.showCancelButton =false;
				contentText.setText(this.getContext().getResources().getString(R.string.str_notsupport_stuandagenc));
				break;
			case 104:
				this.showCancelButton =false;
				contentText.setText(this.getContext().getResources().getString(R.string.str_signin_faile_notstart));
				break;
			case 105:
				this.showCancelButton =false;
				contentText.setText(this.getContext().getResources().getString(R.string.str_signin_faile_usedup));
				break;
			case 106:
				this.showCancelButton =false;
				contentText.setText(this.getContext().getResources().getString(R.string.str_signin_already));
				break;
			case 107:
				this.showCancelButton =false;
				contentText.setText(this.getContext().getResources().getString(R.string.str_signin_faile_net));
				break;
			case 108:
				this.showCancelButton =false;
				contentText.setText(this.getContext().getResources().getString(R.string.str_signin_faile_alreadyend));
				break;
			// Code 109 sets no message, so the view keeps whatever text it already holds.
			case 109:
				this.showCancelButton =false;
				break;
			// For 110 and 111 showCancelButton is false but btnTxt is set, so the visibility check
			// below still shows the confirm button: two buttons, with the two labels set here.
			case 110:
			case 111:
				this.showCancelButton =false;
				tips = "关闭";
				btnTxt = "重新申请";
				break;
		}
		// The confirm button is shown when two buttons are required or a confirm label is set;
		// the cancel button is always shown.
		confirmButton.setVisibility(showCancelButton || !TextUtils.isEmpty(btnTxt) ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(tips)){
			cancelButton.setText(tips);
		}

		// An empty btnTxt leaves the confirm label as the layout or an earlier call set it.
		if(!TextUtils.isEmpty(btnTxt)){
			confirmButton.setText(btnTxt);
		}
	}


}
