/*
 * Wraps a SwipeMenuListView inside an NLPullRefreshView and lays an optional ListViewEmptyView
 * over it, both filling this FrameLayout. The adapter's DataSetObserver, setListAdapter, setEmpty
 * and completeRefresh all funnel into updateEmpty, which flips visibility between the pull view
 * and the empty view. Paging state lives in the BaseListAdapter, not here: this class only reads
 * its state and page flag and calls back to the RefreshListener. UrlHelper.ready is a static flag,
 * so every path that leaves the page sets it back to true.
 */
package com.veldato.msglist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldato.async.AppContext;
import com.veldato.async.UrlHelper;
import com.veldato.component.ListViewEmptyView;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.listener.PageScrollListener;
import com.veldato.msglist.listener.RefreshListener;
import com.veldato.msglist.swipe.SwipeMenu;
import com.veldato.msglist.swipe.SwipeMenuCreator;
import com.veldato.msglist.swipe.SwipeMenuItem;
import com.veldato.msglist.swipe.SwipeMenuLayout;
import com.veldato.msglist.swipe.SwipeMenuListView;
import com.dalbevio.R;

/**
 * 分页列表页: a list with pull-to-refresh (NLPullRefreshView) and, with a BaseListAdapter, a
 * "more" bar as its last row. Tapping the bar, or scrolling it into view with auto load-more on,
 * asks the RefreshListener for the next page (bottomClick); the screen appends the answer,
 * updates the adapter's page flag and ends with updateState/completeRefresh. With setEmpty an
 * empty-list view (ListViewEmptyView of that type) replaces the list at once, and later while it
 * has no rows; new rows show the list again.
 * While the list flings, pictures are only taken from memory (UrlHelper.ready); when it comes
 * to rest the visible rows are shown again so their pictures load (onPageStop).
 */
public class MsgPage extends android.widget.FrameLayout {

	private NLPullRefreshView pullView;
	private SwipeMenuListView listView;
	private ListViewEmptyView emptyView;

	/**
	 * adapter is whatever setListAdapter got; pagedAdapter is the same object when it is a
	 * BaseListAdapter, else null, and is what paging, row counting and the swipe-menu rule look
	 * at.
	 */
	private ListAdapter adapter;
	@SuppressWarnings("rawtypes")
	private BaseListAdapter pagedAdapter;

	private RefreshListener refreshListener;
	private PageScrollListener pageScrollListener;

	private boolean autoLoadMore;
	private int autoloadItemCnt;
	private boolean needPageScrollListener;
	private boolean noDelayFinish;
	private boolean isShowToast = true;
	private int emptyType;
	/** Set by setEmpty: the empty view shows, whatever rows are left, until the rows change. */
	private boolean showEmpty;

	/** Heights of the rows seen, by list position, to tell how far the list is scrolled. */
	private final SparseIntArray rowHeights = new SparseIntArray();

	/**
	 * onChanged means the rows really changed, so a forced empty view from setEmpty is dropped;
	 * onInvalidated only rechecks and keeps the forced state.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showEmpty = false;
			updateEmpty();
		}

		@Override
		public void onInvalidated() {
			updateEmpty();
		}
	};

	/**
	 * Posted rather than run inline, so the check sees the list after its layout; every post is
	 * preceded by removeCallbacks, so at most one check is pending.
	 */
	private final Runnable loadMoreCheck = new Runnable() {
		@Override
		public void run() {
			checkAutoLoad();
		}
	};

	public MsgPage(Context context) {
		super(context);
		init();
	}

	public MsgPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MsgPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The list gets no cache colour, a transparent selector and no scroll bar; the pull view is
	 * the only child until setEmpty adds the empty view after it.
	 */
	private void init() {
		listView = new SwipeMenuListView(getContext());
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnScrollListener(scrollListener);
		pullView = new NLPullRefreshView(getContext());
		pullView.setContentView(listView);
		addView(pullView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// ---- list ----

	public ListView getListView() {
		return listView;
	}

	/**
	 * Shows the rows of adapter (null: none). A BaseListAdapter's "more" bar is wired to the
	 * RefreshListener's bottomClick.
	 */
	@SuppressWarnings("rawtypes")
	public void setListAdapter(ListAdapter newAdapter) {
		// The old adapter is unhooked first, so its changes no longer toggle the empty view and
		// its more bar no longer calls loadMore.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		if (pagedAdapter != null) {
			pagedAdapter.setBottomListener(null);
		}
		adapter = newAdapter;
		pagedAdapter = newAdapter instanceof BaseListAdapter ? (BaseListAdapter) newAdapter : null;
		if (pagedAdapter != null) {
			pagedAdapter.setBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMore();
				}
			});
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Cached heights belong to the old rows and would skew scrolledY; a new adapter also
		// cancels a forced empty view, so the new row count alone decides.
		rowHeights.clear();
		listView.setAdapter(newAdapter);
		showEmpty = false;
		updateEmpty();
	}

	public void addHeaderView(View view) {
		listView.addHeaderView(view);
	}

	public void addFooterView(View view) {
		listView.addFooterView(view);
	}

	public void setListViewScrollBar(boolean show) {
		listView.setVerticalScrollBarEnabled(show);
	}

	public void setDivider(Drawable divider) {
		listView.setDivider(divider);
	}

	public void setDividerHeight(int height) {
		listView.setDividerHeight(height);
	}

	// ---- refresh ----

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
		pullView.setRefreshListener(listener);
	}

	public void setEnablePullDown(boolean enable) {
		pullView.setEnablePullDown(enable);
	}

	/** Whether completeRefresh ends at once rather than showing its result a moment. */
	public void setNoDelayFinish(boolean noDelay) {
		this.noDelayFinish = noDelay;
	}

	/** Whether a failed pull-to-refresh is also told in a toast (default yes). */
	public void setIsShowToast(boolean show) {
		this.isShowToast = show;
	}

	/**
	 * Ends a pull-to-refresh with its result (nothing happens when none runs, so screens call it
	 * after every answer).
	 */
	public void completeRefresh(boolean succ) {
		// Read before finishRefresh, which moves the state off REFRESHING; reading it afterwards
		// would never toast.
		boolean wasRefreshing = pullView.isRefreshing();
		pullView.finishRefresh(succ, noDelayFinish);
		if (wasRefreshing && !succ && isShowToast) {
			AppContext.toast(getResources().getString(R.string.msglist_refresh_fail_toast));
		}
		// Run even when no refresh was running, so a screen that sets rows and calls this also
		// gets the empty view updated.
		updateEmpty();
	}

	// ---- paging ----

	/** The "more" bar's state: 1 loading, 2 no more, 3 more (tap to load), 5 failed (tap to retry). */
	public void updateState(int state) {
		if (pagedAdapter != null) {
			pagedAdapter.updateState(state);
		}
	}

	/** Load the next page when the "more" bar scrolls into view, not only on a tap. */
	public void setAutoLoadMore(boolean auto) {
		this.autoLoadMore = auto;
	}

	/** As setAutoLoadMore, checking at once (a screen switching to a paged tab). */
	public void reSetAutoLoadMore(boolean auto) {
		this.autoLoadMore = auto;
		// Drops a check already posted from onScroll, then posts a fresh one so it runs after the
		// pending layout.
		removeCallbacks(loadMoreCheck);
		if (auto) {
			post(loadMoreCheck);
		}
	}

	/** Auto load-more starts only once the list has at least count rows (a full first page). */
	public void setAutoloadItemCnt(int count) {
		this.autoloadItemCnt = count;
	}

	@SuppressWarnings("rawtypes")
	private void loadMore() {
		// Only states 3 and 5 pass isClickable, so taps while loading or after the last page are
		// ignored; the next page comes from the adapter's page flag through PageUtils, and with no
		// RefreshListener nothing is requested.
		BaseListAdapter paged = pagedAdapter;
		if (paged == null || !MsgPageBottomView.isClickable(paged.getState())) {
			return;
		}
		// the screen shows the bar loading (updateState(1)) when it really sends the request
		if (refreshListener != null) {
			refreshListener.bottomClick(PageUtils.getNextPage(paged.getPageFlag()));
		}
	}

	/** With auto load-more: loads when the bar is in view and offers more. */
	private void checkAutoLoad() {
		// Loads only when the bar exists, is in state 3, at least autoloadItemCnt rows are shown
		// (0 by default, so any count) and no pull-to-refresh runs; the state test stops repeats
		// only once the screen has set the bar to loading.
		if (!autoLoadMore || pagedAdapter == null || !pagedAdapter.hasBottomRow()
				|| pagedAdapter.getState() != MsgPageBottomView.STATE_INIT
				|| pagedAdapter.getList().size() < autoloadItemCnt || pullView.isRefreshing()) {
			return;
		}
		// The bar comes after the headers and the data rows: 1 header and 20 rows put it at
		// position 21.
		int barPosition = listView.getHeaderViewsCount() + pagedAdapter.getList().size();
		int first = listView.getFirstVisiblePosition();
		// last is the position of the last child on screen; with first 15 and 7 children it is 21,
		// so the bar at 21 counts as in view.
		int last = first + listView.getChildCount() - 1;
		if (listView.getChildCount() > 0 && barPosition >= first && barPosition <= last) {
			loadMore();
		}
	}

	// ---- empty ----

	/** Shows the empty-list view (ListViewEmptyView.TYPE_*) now and while the list has no rows. */
	public void setEmpty(int type) {
		// The empty view is made once and added after the pull view, so it draws on top; later
		// calls only change its type.
		emptyType = type;
		showEmpty = true;
		if (emptyView == null) {
			emptyView = new ListViewEmptyView(getContext());
			emptyView.setVisibility(View.GONE);
			addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		emptyView.setType(type);
		updateEmpty();
	}

	private void updateEmpty() {
		if (emptyView == null) {
			return;
		}
		// With no adapter rows is 0; a BaseListAdapter is counted by its list rather than by
		// getCount.
		int rows = pagedAdapter != null ? pagedAdapter.getList().size() : (adapter != null ? adapter.getCount() : 0);
		// emptyType 0, the default, never shows the empty view whatever the rows; any positive
		// type shows it when forced or when there are no rows.
		boolean empty = emptyType > 0 && (showEmpty || rows == 0);
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		pullView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	// ---- scrolling ----

	public void setIScrollListener(PageScrollListener listener) {
		this.pageScrollListener = listener;
	}

	/** Tell the RefreshListener when the list starts scrolling and when it stops. */
	public void setNeedPageScrollListener(boolean need) {
		this.needPageScrollListener = need;
	}

	/**
	 * The list is at rest: the visible rows are shown again, so the pictures skipped while it
	 * moved are loaded now.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void onPageStop() {
		// Set before rebinding, so the setMsg calls below are no longer limited to pictures in
		// memory.
		UrlHelper.ready = true;
		int headers = listView.getHeaderViewsCount();
		int first = listView.getFirstVisiblePosition();
		int rows = adapter == null ? 0 : (pagedAdapter != null ? pagedAdapter.getList().size() : adapter.getCount());
		for (int i = 0; i < listView.getChildCount(); i++) {
			// Turns a child index into a data position: with 2 headers and first 1, child 0 is
			// position -1 (a header, skipped) and child 1 is position 0; the more bar falls at
			// rows and fails the bound too.
			int position = first + i - headers;
			if (position < 0 || position >= rows) {
				continue;
			}
			View child = listView.getChildAt(i);
			if (child instanceof SwipeMenuLayout) {
				child = ((SwipeMenuLayout) child).getContentView();
			}
			if (child instanceof BaseItemView) {
				BaseItemView item = (BaseItemView) child;
				Object msg = item.getMsg();
				if (msg != null) {
					item.setMsg(msg);
				}
			}
		}
	}

	/** How far the list is scrolled from its top, in pixels. */
	private int scrolledY() {
		// Records the heights of the visible rows, then adds the heights of all rows above the
		// first visible one to how far that one has slid up. Rows never seen count as tall as the
		// current top row: first 3, top row 100 px with top -40 and rows 0 to 2 unseen gives 40 +
		// 3 × 100 = 340.
		View top = listView.getChildAt(0);
		if (top == null) {
			return 0;
		}
		int first = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); i++) {
			rowHeights.put(first + i, listView.getChildAt(i).getHeight());
		}
		int y = -top.getTop();
		for (int p = 0; p < first; p++) {
			y += rowHeights.get(p, top.getHeight());
		}
		return y;
	}

	/**
	 * FLING turns pictures off and only IDLE turns them back on through onPageStop, so a touch
	 * scroll after a fling keeps them off until the list rests.
	 */
	private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_FLING) {
				UrlHelper.ready = false;
			}
			if (scrollState == SCROLL_STATE_IDLE) {
				onPageStop();
				// With setNeedPageScrollListener(true) the RefreshListener hears onPageStop on
				// idle and onPageScroll on every other state, touch scroll and fling alike.
				if (needPageScrollListener && refreshListener != null) {
					refreshListener.onPageStop();
				}
				checkAutoLoad();
			} else if (needPageScrollListener && refreshListener != null) {
				refreshListener.onPageScroll();
			}
			if (pageScrollListener != null) {
				pageScrollListener.onScrollChangeState(scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (pageScrollListener != null) {
				pageScrollListener.onPageScroll(scrolledY());
			}
			if (autoLoadMore) {
				// not inside the list's layout pass: the screen may change the list
				removeCallbacks(loadMoreCheck);
				post(loadMoreCheck);
			}
		}
	};

	// ---- swipe menu ----

	/** Rows get a "删除" menu when swiped left (the "more" bar excepted). */
	public void initCreator() {
		// Each menu gets one item built anew: colour, width and title from resources, white text
		// of size 16.
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// view type 1 of a BaseListAdapter is its "more" bar
				if (pagedAdapter != null && menu.getViewType() == 1) {
					return;
				}
				SwipeMenuItem delete = new SwipeMenuItem(getContext());
				delete.setBackground(new ColorDrawable(getResources().getColor(R.color.msglist_swipe_delete_bg)));
				delete.setWidth(getResources().getDimensionPixelSize(R.dimen.msglist_swipe_item_width));
				delete.setTitle(R.string.msglist_swipe_delete);
				delete.setTitleSize(16);
				delete.setTitleColor(0xffffffff);
				menu.addMenuItem(delete);
			}
		});
	}

	public void setOnMenuItemClickListener(SwipeMenuListView.MenuItemClickListener listener) {
		listView.setOnMenuItemClickListener(listener);
	}

	/** The screen goes: rows and listeners are let go. */
	public void recyle() {
		// The list keeps its adapter, so rows stay on screen; only the pending check, the observer
		// and the listeners are dropped.
		removeCallbacks(loadMoreCheck);
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		if (pagedAdapter != null) {
			pagedAdapter.recyle();
		}
		refreshListener = null;
		pageScrollListener = null;
		pullView.setRefreshListener(null);
		// UrlHelper.ready is static, so a page that goes away mid-fling must put it back here, and
		// again on detach where IDLE never comes.
		UrlHelper.ready = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(loadMoreCheck);
		UrlHelper.ready = true;
	}
}
