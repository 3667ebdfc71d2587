/*
 * Shows a centered message dialog with one button that dismisses it. onCreate sizes it to screen
 * width minus twice loan_itme_height, and setContents writes to the message view assigned there,
 * so it works only after creation.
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

public class SingleConfirmDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView cancelButton;
	private TextView tipsText;
	private Context context;

	private DialogButtonListener listener;

	public SingleConfirmDialog(Context context) {
		super(context);
		this.context = context;
		initWindow();
	}

	public SingleConfirmDialog(Context context, int theme) {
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
	 * Taps on anything other than the button are ignored; the back key and outside taps still
	 * cancel, as set in initWindow.
	 */
	@Override
	public void onClick(View view) {

		if (view == cancelButton) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loan_dialog_confirm_single_v2_layout, null);
		tipsText = (TextView) layout.findViewById(R.id.loan_dialog_single_v2_txt_tips);

		cancelButton = (TextView) layout.findViewById(R.id.loan_dialog_single_v2_btn_cancel);
		cancelButton.setOnClickListener(this);
		// Example: a 1080 px screen and a 90 px dimension give 900 px; the height is MATCH_PARENT.
		int width = DeviceInfo.screenWidth - (int) getContext().getResources().getDimension(R.dimen.loan_itme_height) * 2;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

		setContentView(layout, layoutParams);

		getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * Null or empty text is ignored, keeping the layout's default message.
	 */
	public void setContents(String contents) {
		if (!TextUtils.isEmpty(contents)) {
			tipsText.setText(contents);
		}
	}

	public void setIBtnListener(DialogButtonListener listener) {
		this.listener = listener;
	}

}
