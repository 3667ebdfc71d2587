package com.bridenia.msglist;
public class LoanMsgPage extends android.widget.RelativeLayout {
	public LoanMsgPage(android.content.Context c) { super(c); }
	public LoanMsgPage(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
