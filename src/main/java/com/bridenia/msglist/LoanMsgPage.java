/*
 * Gives the course app's paged list page a type that loan layouts can name; both constructors pass
 * straight to MsgPage and add nothing.
 */
package com.bridenia.msglist;

import android.content.Context;
import android.util.AttributeSet;

import com.veldato.msglist.MsgPage;

/**
 * 分页列表页 of the loan screens: the course app's MsgPage (pull to refresh, "more" bar, empty
 * states) under the name the loan layouts use.
 */
public class LoanMsgPage extends MsgPage {

	public LoanMsgPage(Context context) {
		super(context);
	}

	public LoanMsgPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
