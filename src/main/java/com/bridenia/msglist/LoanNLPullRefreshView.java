package com.bridenia.msglist;
public class LoanNLPullRefreshView extends android.widget.LinearLayout {
	public LoanNLPullRefreshView(android.content.Context c) { super(c); }
}
