/*
 * Shows a centered confirm dialog with a message, a confirm button and a cancel button, reporting
 * btnOk(null, -1) or btnCancle() and then dismissing when a listener is set. Texts come from the
 * setters or from literal presets chosen by udpateType, and setMCanclable toggles both ways of
 * cancelling. onCreate assigns the views the setters write to, so the setters work only after
 * creation.
 */
package com.bridenia.activity.dialog;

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

import com.dalbevio.R;
import com.bridenia.app.DebugLog;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.DeviceInfo;

public class ConfirmDialogV2 extends Dialog implements android.view.View.OnClickListener {
	private final String TAG = getClass().getSimpleName();

	private TextView confirmButton;
	private TextView cancelButton;
	private TextView tipsText;
	private int type;

	private DialogButtonListener listener;
	private Context context;

	public ConfirmDialogV2(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initWindow();
	}

	private void initWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * With no listener, taps neither call back nor dismiss.
	 */
	@Override
	public void onClick(View view) {
		if (listener != null) {
			if (view == confirmButton) {
				listener.btnOk(null, -1);
			} else if (view == cancelButton) {
				listener.btnCancle();
			}
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loan_dialog_confirmv2_layout, null);
		tipsText = (TextView) layout.findViewById(R.id.loan_dialog_v2_txt_tips);

		confirmButton = (TextView) layout.findViewById(R.id.loan_dialog_v2_btn_confirm);
		confirmButton.setOnClickListener(this);

		cancelButton = (TextView) layout.findViewById(R.id.loan_dialog_v2_btn_cancel);
		cancelButton.setOnClickListener(this);
		// Example: a 1080 px screen and a loan_itme_height of 90 px give a width of 1080 - 180 =
		// 900; the height is MATCH_PARENT.
		int width = DeviceInfo.screenWidth - (int) getContext().getResources().getDimension(R.dimen.loan_itme_height) * 2;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

		setContentView(layout, layoutParams);
		getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * Logs the argument even when it is empty, but changes the label only for non-empty text.
	 */
	public void setCancelText(String contents) {
		DebugLog.debug(TAG, "setCancelText---------contents:" + contents);
		if (!TextUtils.isEmpty(contents)) {
			cancelButton.setText(contents);
		}
	}

	public void setContents(String contents) {
		if (!TextUtils.isEmpty(contents)) {
			tipsText.setText(contents);
		}
	}

	public void setIBtnListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * One flag drives both back-key cancelling and outside-touch cancelling.
	 */
	public void setMCanclable(boolean isMCancle) {
		setCancelable(isMCancle);
		setCanceledOnTouchOutside(isMCancle);
	}

	public void setOkText(String contents) {
		DebugLog.debug(TAG, "setOkText---------contents:" + contents);
		if (!TextUtils.isEmpty(contents)) {
			confirmButton.setText(contents);
		}
	}

	/**
	 * Type 100 sets all three texts. Type 101 leaves the message alone because its literal is
	 * empty and sets only the two labels. Any other type changes nothing.
	 */
	public void udpateType(int type) {
		this.type = type;
		String contents = "";
		String ok = "";
		String cancel = "";

		switch (this.type) {
			case 100:
				contents = "确认放弃支付?";
				ok = "继续支付";
				cancel = "确认离开";
				break;
			case 101:
				contents = "";
				ok = "确定";
				cancel = "取消";
				break;
		}
		if (!TextUtils.isEmpty(contents)) {
			tipsText.setText(contents);
		}
		if (!TextUtils.isEmpty(cancel)) {
			cancelButton.setText(cancel);
		}
		if (!TextUtils.isEmpty(ok)) {
			confirmButton.setText(ok);
		}

	}
}
