/*
 * A one-button dialog whose texts may be set before or after it is shown. The setters store the
 * strings, and showTexts writes them to the views only once onCreate has inflated them; onCreate
 * then shows whatever was stored. Both the button and cancel report to the listener, and the
 * button passes the stored type so one listener can tell several dialogs apart.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.DeviceInfo;

/**
 * 单按钮提示框: a text and one button, which calls btnOk of the listener (the caller decides
 * whether it dismisses or leaves the screen). setContents or updateType choose the texts:
 * 262 the contacts could not be opened, 265 the verified identity cannot be changed.
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

	public static final int TYPE_CONTACTS_DENIED = 262;
	public static final int TYPE_ID_LOCKED = 265;

	private TextView tipsText;
	private TextView okButton;
	private DialogButtonListener listener;
	private String tips;
	private String okText;
	private int type;

	public ConfirmDialog2(Context c, int theme) {
		super(c, theme);
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.loan_dialog_confirm2_layout, null);
		tipsText = (TextView) layout.findViewById(R.id.loan_dialog_confirm2_tips);
		okButton = (TextView) layout.findViewById(R.id.loan_dialog_confirm2_ok);
		okButton.setOnClickListener(this);
		// The width is the screen width less twice the loan_itme_height dimension, a margin of
		// that size on each side. The cast applies to the dimension alone, so its fraction is
		// dropped before doubling: a 1080 px screen and a 48.5 px dimension give 1080 - 96 = 984
		// px.
		int width = DeviceInfo.screenWidth - (int) getContext().getResources().getDimension(R.dimen.loan_itme_height) * 2;
		setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		showTexts();
	}

	private void showTexts() {
		// Before onCreate the views are null; the texts stay stored and onCreate shows them.
		if (tipsText == null) {
			return;
		}
		tipsText.setText(tips);
		// A null okText falls back to the default button string, which is what updateType passes.
		okButton.setText(okText != null ? okText : getContext().getString(R.string.loan_confirm2_ok));
	}

	public void setContents(String tips, String okText) {
		this.tips = tips;
		this.okText = okText;
		showTexts();
	}

	/** Shows the fixed text of type (262 or 265). */
	public void updateType(int type) {
		this.type = type;
		// Any other type is still stored for onClick but changes no text.
		if (type == TYPE_CONTACTS_DENIED) {
			setContents(getContext().getString(R.string.loan_confirm2_contacts_denied), null);
		} else if (type == TYPE_ID_LOCKED) {
			setContents(getContext().getString(R.string.loan_confirm2_id_locked), null);
		}
	}

	public void setIBtnListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With a listener, the dialog stays open unless the listener dismisses it; without one,
		// the button only closes it.
		if (listener != null) {
			listener.btnOk(null, type);
		} else {
			dismiss();
		}
	}

	@Override
	public void cancel() {
		// The dialog is closed first, then the listener hears of the cancel.
		super.cancel();
		if (listener != null) {
			listener.btnCancle();
		}
	}
}
