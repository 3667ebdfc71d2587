/*
 * Gives every row, whether built from code or from a layout, the middle title width of 90dp by
 * calling setLeftTxtWidthType(2) right after the parent has built the row.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 绑卡表单行 of the ePay binding screen: the same row as LoanItemView, with the title
 * in its middle width.
 */
public class LoanBindCardItemView extends LoanItemView {

	public LoanBindCardItemView(Context c) {
		super(c);
		setLeftTxtWidthType(2);
	}

	public LoanBindCardItemView(Context c, AttributeSet a) {
		super(c, a);
		setLeftTxtWidthType(2);
	}
}
