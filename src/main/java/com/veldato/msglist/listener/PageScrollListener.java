package com.veldato.msglist.listener;

/**
 * Follows the scroll of a MsgPage (MsgPage.setIScrollListener), e.g. to fade a title bar over a
 * banner.
 */
public abstract class PageScrollListener {

	/** @param y how far the list is scrolled from its top, in pixels */
	public abstract void onPageScroll(int y);

	/** @param scrollState an AbsListView.OnScrollListener SCROLL_STATE_* value */
	public void onScrollChangeState(int scrollState) {
	}
}
