/*
 * Shows a bottom-anchored, animated, full-width dialog with an action button and a cancel button.
 * It reports taps to an ExistListener and dismisses after every tap. updateType picks the action
 * label from resources for types 10 to 13 and resets the cancel label, and it needs the views that
 * onCreate assigns.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dalbevio.R;
import com.bridenia.util.DeviceInfo;

public class ExistDialog extends Dialog implements android.view.View.OnClickListener {

	private Button existButton;
	private Button cancelButton;

	private ExistListener listener;
	private int type;

	public ExistDialog(Context context) {
		super(context);
		initWindow();
	}

	public ExistDialog(Context context, int theme) {
		super(context, theme);
		initWindow();
	}

	private void initWindow(){
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.loan_popwin_animation);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Unlike the confirm dialogs, this dismisses on every click, even when no listener is set.
	 */
	@Override
	public void onClick(View view) {
		if(listener != null){
			if(view == existButton){
				listener.btnExisit();
			}else if(view == cancelButton){
				listener.btnCancle();
			}
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater)
				getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loan_confirm_dialog_layout, null);

		existButton = (Button)layout.findViewById(R.id.btn_exist);
		existButton.setOnClickListener(this);

		cancelButton = (Button) layout.findViewById(R.id.btn_cancle);
		cancelButton.setOnClickListener(this);

		int width = DeviceInfo.screenWidth;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(layout, layoutParams);
	}

	public void setExistBtnListener(ExistListener listener){
		this.listener = listener;
	}

	/**
	 * Unknown types return before any view is touched, so only the stored type changes.
	 */
	public void updateType(int type){
		this.type = type;

		String exit = null;
		switch (type) {
			case 10:
				exit = getContext().getString(R.string.loan_del);
				break;
			case 11:
				exit = getContext().getString(R.string.loan_save);
				break;
			case 12:
				exit = getContext().getString(R.string.loan_ok);
				break;
			case 13:
				exit = getContext().getString(R.string.loan_reprot);
				break;
			default:
				// unknown types leave the buttons untouched
				return;
		}
		existButton.setText(exit);
		String cancel = getContext().getString(R.string.loan_cancle);
		cancelButton.setText(cancel);
	}

	/**
	 * The callbacks have empty bodies, so a subclass overrides only the ones it needs.
	 */
	public static abstract class ExistListener {
		public void btnExisit(){
		}

		public void btnCancle(){
		}
	}

}
