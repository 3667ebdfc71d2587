/*
 * Shows a centered two-button confirm dialog whose message, title and button labels can be set
 * directly or chosen from string resources by a numeric type. onCreate inflates the layout, and
 * every setter writes to views assigned there, so they work only after the dialog is created. A
 * confirm tap reports btnOk(null, -1), a cancel tap reports btnCancle(), and both dismiss the
 * dialog only when a listener is set.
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
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.DeviceInfo;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

	private int type;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView tipsText;
	private TextView titleText;

	private DialogButtonListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		initWindow();
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		initWindow();
	}

	private void initWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Without a listener neither button does anything, not even dismiss; with one, dismiss follows
	 * the callback.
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
		View layout = inflater.inflate(R.layout.loan_dialog_confirm_layout, null);
		tipsText = (TextView) layout.findViewById(R.id.txt_tips);

		confirmButton = (TextView) layout.findViewById(R.id.txt_btn_confirm);
		confirmButton.setOnClickListener(this);

		cancelButton = (TextView) layout.findViewById(R.id.txt_btn_cancle);
		cancelButton.setOnClickListener(this);

		titleText = (TextView) layout.findViewById(R.id.update_title);

		// The margin is cast to int before doubling. Example: a 1080 px screen and a 40.6 px
		// margin give 1080 - 40 * 2 = 1000; the height wraps the content.
		int width = DeviceInfo.screenWidth - (int) getContext().getResources().getDimension(R.dimen.loan_dialog_exist_margin_lr) * 2;

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(layout, layoutParams);
	}

	/**
	 * Null or empty text is ignored, so the previous message stays.
	 */
	public void setContents(String contents) {
		if (!TextUtils.isEmpty(contents)) {
			tipsText.setText(contents);
		}
	}

	public void setIBtnListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * This String overload writes the layout's own title view, not the window title, and ignores
	 * empty input.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
	}

	/**
	 * Types 102, 103 and 104 set the message and both button labels, using the same labels each
	 * time. Types 100 and 101 set only the message, and other values change no text. Any resource
	 * string that is empty is skipped.
	 */
	public void updateType(int type) {
		this.type = type;
		String contents = null;
		String confirm = null;
		String cancel = null;
		switch (this.type) {
			case 103:
				contents = getContext().getResources().getString(R.string.loan_bankcard_manager_dialog_content);
				confirm = getContext().getResources().getString(R.string.loan_dialog_reIdentify_btn_ok);
				cancel = getContext().getResources().getString(R.string.loan_dialog_reIdentify_btn_cancle);
				break;

			case 102:
				contents = getContext().getResources().getString(R.string.loan_dialog_reIdentify_tips);
				confirm = getContext().getResources().getString(R.string.loan_dialog_reIdentify_btn_ok);
				cancel = getContext().getResources().getString(R.string.loan_dialog_reIdentify_btn_cancle);
				break;

			case 100:
				contents = getContext().getResources().getString(R.string.loan_forth_tips_contact);
				break;

			case 101:
				contents = getContext().getResources().getString(R.string.loan_dialog_rec_msg_error_tips);
				break;

			case 104:
				contents = getContext().getResources().getString(R.string.loan_datacheck_permission_tips);
				confirm = getContext().getResources().getString(R.string.loan_dialog_reIdentify_btn_ok);
				cancel = getContext().getResources().getString(R.string.loan_dialog_reIdentify_btn_cancle);
				break;

			default:
				break;
		}

		if (!TextUtils.isEmpty(contents)) {
			tipsText.setText(contents);
		}

		if (!TextUtils.isEmpty(confirm)) {
			confirmButton.setText(confirm);
		}

		if (!TextUtils.isEmpty(cancel)) {
			cancelButton.setText(cancel);
		}
	}
}
