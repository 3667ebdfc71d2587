/*
 * Lets loan screens override onRefresh(LoanNLPullRefreshView) instead of the parent's callback;
 * the parent's onRefresh narrows the view and forwards it.
 */
package com.bridenia.msglist.listener;

import com.bridenia.msglist.LoanNLPullRefreshView;
import com.veldato.msglist.NLPullRefreshView;
import com.veldato.msglist.listener.MsgRefreshListener;

/**
 * What a LoanMsgPage tells its loan screen: the course app's listener, with the pull-to-refresh
 * reported as onRefresh(LoanNLPullRefreshView) (the view when the page's frame is one, else null).
 */
public abstract class LoanRefreshListener extends MsgRefreshListener {

	/** The list was pulled down and released: load page 1 again, then call completeRefresh. */
	public void onRefresh(LoanNLPullRefreshView view) {
	}

	@Override
	public void onRefresh(NLPullRefreshView view) {
		// A frame that isn't a LoanNLPullRefreshView is forwarded as null, so overriders must
		// handle a null view.
		onRefresh(view instanceof LoanNLPullRefreshView ? (LoanNLPullRefreshView) view : (LoanNLPullRefreshView) null);
	}
}
