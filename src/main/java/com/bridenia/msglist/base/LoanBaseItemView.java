package com.bridenia.msglist.base;
public abstract class LoanBaseItemView<T> extends android.widget.RelativeLayout {
	public LoanBaseItemView(android.content.Context c) { super(c); }
}
