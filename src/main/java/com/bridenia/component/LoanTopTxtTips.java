/*
 * Fills the parent TopHeaderTips with one fixed string resource in both constructors, so the
 * banner carries its text whether it is built from code or from a layout.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbevio.R;
import com.veldato.component.TopHeaderTips;

/**
 * The tip above a withdrawal's bank list: where the money goes.
 */
public class LoanTopTxtTips extends TopHeaderTips {

	public LoanTopTxtTips(Context context) {
		super(context);
		setContents(context.getString(R.string.loan_top_txt_tips));
	}

	public LoanTopTxtTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContents(context.getString(R.string.loan_top_txt_tips));
	}
}
