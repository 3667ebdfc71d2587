/*
 * A centered yes/no dialog that inflates its layout on creation, fills its title and message from
 * setter calls, and passes the two button clicks to a ConfirmDialogAdapter before closing. The
 * text setters and updateType write to views that are only looked up in onCreate, so they work
 * only once the dialog has been shown. A null or empty string leaves the layout's existing text in
 * place.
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

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView titleText;
	private TextView contentText;
	private TextView confirmButton;
	private TextView cancelButton;

	private ConfirmDialogAdapter listener;

	public ConfirmDialog(Context context) {
		super(context);
		this.initWindow();
	}

	public ConfirmDialog(Context context, int defaultstyle) {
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
		// With no listener set, a click returns here before dismiss, so the dialog stays open;
		// back and outside taps still close it.
		if(null==this.listener){
			return;
		}
		if (view == confirmButton) {
			// The confirm callback receives no view and -1 as its arguments.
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
		View view = layoutInflater.inflate(R.layout.dialog_confirm_layout, null);
		contentText = (TextView)view.findViewById(R.id.txt_tips);
		confirmButton = (TextView)view.findViewById(R.id.txt_btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (TextView)view.findViewById(R.id.txt_btn_cancle);
		cancelButton.setOnClickListener(this);

		titleText = (TextView)view.findViewById(R.id.update_title);

		// The margin dimension is in pixels and is cast to int before being doubled, e.g. a 1080
		// px screen and a 40 px margin give a 1000 px wide dialog.
		int width = DeviceUtil.screenWidth -(int) this.getContext().getResources().getDimension(R.dimen.dialog_exist_margin_lr)*2;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view, params);
	}

	public void setContents(String contents){
		if(!TextUtils.isEmpty(contents)){
			contentText.setText(contents);
		}
	}

	public void setIBtnListener(ConfirmDialogAdapter listener){
		this.listener = listener;
	}

	public void setTitle(String title){
		if(!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}
	}

	public void updateType(int type){
		// Only type 100 is handled; any other value leaves the message unchanged.
		if(type==100){
			String contents = this.getContext().getResources().getString(R.string.loan_forth_tips_contact);
			contentText.setText(contents);
		}
	}
}
