/*
 * Subclasses NLPullRefreshView without changes, so loan layouts and LoanRefreshListener can name a
 * loan type; both constructors forward to the parent.
 */
package com.bridenia.msglist;

import android.content.Context;
import android.util.AttributeSet;

import com.veldato.msglist.NLPullRefreshView;

/**
 * The pull-to-refresh frame of the loan lists: the course app's NLPullRefreshView.
 */
public class LoanNLPullRefreshView extends NLPullRefreshView {

	public LoanNLPullRefreshView(Context context) {
		super(context);
	}

	public LoanNLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
