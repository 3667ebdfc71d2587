/*
 * List adapter for loan entries that builds one LoanMyLoanItemView per entry and hands each view
 * the listener from setIItemListener.
 */
package com.bridenia.adapter;

import com.bridenia.app.AppGlobals;
import com.bridenia.entity.LoanPLoanEntityV2;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.msglist.base.LoanBaseItemView;
import com.bridenia.msglist.base.LoanBaseListAdapter;
import com.bridenia.msglist.itemview.LoanMyLoanItemView;

import java.util.List;

public class LoanMyLoanAdapter extends LoanBaseListAdapter<LoanPLoanEntityV2> {

	private DialogButtonListener itemListener;
	
    public LoanMyLoanAdapter(List<LoanPLoanEntityV2> list) {
		super(list);
	}

	@Override
	public LoanBaseItemView<LoanPLoanEntityV2> getItemView(LoanPLoanEntityV2 pLoanEntity) {
		// The listener is read when each view is built, so it must be set before views are
		// created; views built earlier keep the old one.
		LoanMyLoanItemView itemView = new LoanMyLoanItemView(AppGlobals.context);
		itemView.setIItemListener(itemListener);
		return itemView;
	}

	public void setIItemListener(DialogButtonListener iItemListener) {
		this.itemListener = iItemListener;
	}
}
