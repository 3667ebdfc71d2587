/*
 * Adds only updateTips, which hands the text to the parent's setContents; everything else comes
 * from TopHeaderTips unchanged.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;

import com.veldato.component.TopHeaderTips;

/**
 * 顶部提示条 of the loan lists: the course app's tip banner.
 */
public class LoanTopHeaderTips extends TopHeaderTips {

	public LoanTopHeaderTips(Context context) {
		super(context);
	}

	public LoanTopHeaderTips(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateTips(String tips) {
		setContents(tips);
	}
}
