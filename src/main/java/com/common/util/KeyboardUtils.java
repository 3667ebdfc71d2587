package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘: shows and hides the soft keyboard for an input field.
 */
public class KeyboardUtils {

	/** Time for a dialog or screen to lay out before the keyboard is asked for. */
	private static final long SHOW_DELAY = 300;

	public static void hideSoftKeyBroad(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Focuses the field and opens the keyboard a moment later, once the field is on screen (a
	 * request made before that is ignored by the input method).
	 */
	public static void showKeyBoardLater(final Context context, final View view) {
		if (context == null || view == null) {
			return;
		}
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				show(context, view);
			}
		}, SHOW_DELAY);
	}

	/**
	 * For a screen that opens with the field: the window asks for the keyboard as it shows, and
	 * the field takes the focus.
	 */
	public static void showKeyBoardV2(Activity activity, EditText editText) {
		if (activity == null || editText == null) {
			return;
		}
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		showKeyBoardLater(activity, editText);
	}

	private static void show(Context context, View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			edit.setSelection(edit.getText().length());
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
