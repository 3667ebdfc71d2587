/*
 * A centered dialog with one confirm button whose message and button label are selected by a
 * numeric type code. onCreate looks up the views, so updateType must run after the dialog is
 * shown. A click on the button passes the button view to the ConfirmDialogAdapter and closes the
 * dialog. setMCancleable turns closing by back and by outside taps on or off together.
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
import android.widget.Button;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

public class SingleConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView titleText;
	private TextView contentText;
	private Button confirmButton;

	private ConfirmDialogAdapter listener;

	/**
	 * Public and set by updateType, so callers can read which case the dialog was last given.
	 */
	public int type ;

	public SingleConfirmDialog(Context context) {
		super(context);
		this.initWindow();
	}

	public SingleConfirmDialog(Context context, int defaultstyle) {
		super(context, defaultstyle);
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
		// If no listener is set, the click returns before dismiss, so the dialog stays open.
		if(null==this.listener){
			return;
		}
		if (view == confirmButton) {
			// Unlike a plain confirm, the clicked button itself is passed to the listener, along
			// with -1.
			this.listener.btnOk(view,-1);
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_confirm_single_layout, null);
		contentText = (TextView)view.findViewById(R.id.txt_tips);
		titleText = (TextView)view.findViewById(R.id.update_title);

		confirmButton = (Button)view.findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(this);

		// Five times the margin is subtracted, e.g. 1080 − 5×40 = 880 px.
		int width = DeviceUtil.screenWidth -(int) this.getContext().getResources().getDimension(R.dimen.dialog_exist_margin_lr)*5;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view, params);
	}

	public void setIBtnListener(ConfirmDialogAdapter listener){
		this.listener = listener;
	}

	/**
	 * Sets back-key and outside-touch cancelling to the same value, replacing the true set in
	 * initWindow.
	 */
	public void setMCancleable(boolean cancleable){
		this.setCancelable(cancleable);
		this.setCanceledOnTouchOutside(cancleable);
	}

	public void updateType(final int type){
		this.type =type;
		String contents = null;
		String btnTxt = null;
		// Codes 257–259 and 261–263 are handled; 260 and any other value leave both strings null,
		// so the checks below change neither the button nor the message.
		switch (type){
			// 257 pairs the contact tip with its own button label; the other cases share the okay
			// label.
			case 257:
				btnTxt = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_btn);
				contents = this.getContext().getResources().getString(R.string.loan_forth_tips_contact);
				break;
			case 258:
				btnTxt = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_btn_okay);
				contents = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_contents);
				break;
			case 259:
				btnTxt = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_btn_okay);
				contents = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_service_contents);
				break;
			case 261:
				btnTxt = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_btn_okay);
				contents = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_age18_contents);
				break;
			case 262:
				btnTxt = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_btn_okay);
				contents = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_age18_contact_tips);
				break;
			case 263:
				btnTxt = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_btn_okay);
				contents = this.getContext().getResources().getString(R.string.dialog_confirm_single_str_age18_forbidden);
				break;
		}
		if(!TextUtils.isEmpty(btnTxt)){
			confirmButton.setText(btnTxt);
		}

		if(!TextUtils.isEmpty(contents)){
			contentText.setText(contents);
		}
	}
}
