package com.bridenia.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

/**
 * 输入框光标颜色.
 */
public class EditCursorUtil {

	/**
	 * Gives the edit text a 2px cursor of color (-1: the text's own colour). Only API 29+ lets an
	 * app set the cursor drawable; older systems keep theirs.
	 */
	public static void setEditCursorColor(EditText editText, int color) {
		if (editText == null || Build.VERSION.SDK_INT < 29) {
			return;
		}
		int c = color == -1 ? editText.getCurrentTextColor() : color;
		GradientDrawable cursor = new GradientDrawable();
		cursor.setColor(c);
		cursor.setSize(2, (int) editText.getTextSize());
		editText.setTextCursorDrawable(cursor);
	}
}
