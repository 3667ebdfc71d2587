package com.veldato.msglist.listener;

import com.veldato.msglist.NLPullRefreshView;

/**
 * What a MsgPage tells its screen; override what is needed.
 */
public abstract class RefreshListener {

	/** The list was pulled down and released: load page 1 again, then call completeRefresh. */
	public void onRefresh(NLPullRefreshView view) {
	}

	/**
	 * The "more" bar was tapped, or reached with auto load-more on: load the next page.
	 * @param nextPage the page after the adapter's page flag (PageUtils.getNextPage)
	 */
	public void bottomClick(int nextPage) {
	}

	/** The list started scrolling (with MsgPage.setNeedPageScrollListener(true)). */
	public void onPageScroll() {
	}

	/** The list came to rest (with MsgPage.setNeedPageScrollListener(true)). */
	public void onPageStop() {
	}
}
