/*
 * Drives a ListView of data rows plus an optional trailing "more" bar. Screens feed it rows with
 * reSetList on a refresh and appendList on the next page. After each answer they pass its page
 * flag to updatePageFlag, and call updateState while loading or after a failure. The bar's state
 * is kept here and copied into the one lazily made MsgPageBottomView whenever it is shown or the
 * state changes. A bar tap reaches bottomListener only in a clickable state.
 */
package com.veldato.msglist.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldato.entity.PPageEntity;
import com.veldato.msglist.MsgPageBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表适配器: the rows of a MsgPage, each shown by the BaseItemView that getItemView makes.
 * A paged list (type 10, the default) ends with one more row, the "more" bar
 * (MsgPageBottomView), whose state follows the page flag of the last answer (updatePageFlag)
 * and the screen's updateState calls; getItem of that row is null. Type 11 is a plain list
 * without the bar.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/** A paged list: the "more" bar closes it. */
	public static final int TYPE_PAGE = 10;
	/** A plain list without the bar. */
	public static final int TYPE_NORMAL = 11;

	/**
	 * The constructor keeps the caller's list itself, so addItem and appendList write into it
	 * until reSetList or recyle swap in a list of the adapter's own.
	 */
	private List<T> list;
	private int type = TYPE_PAGE;
	/**
	 * Kept even while no bar view exists, so a bar made later starts in the current state.
	 */
	private int state = MsgPageBottomView.STATE_INIT;
	private PPageEntity pageFlag;

	/**
	 * One bar view serves every bar row. It is made on first use and dropped by recyle.
	 */
	private MsgPageBottomView bottomView;
	private View.OnClickListener bottomListener;

	public BaseListAdapter(List<T> list) {
		this.list = list != null ? list : new ArrayList<T>();
	}

	/** Makes the view for a row showing msg (setMsg follows). */
	protected abstract BaseItemView<T> getItemView(T msg);

	/** Whether convertView, made for an earlier row, can show msg. */
	protected boolean canReuse(BaseItemView<T> convertView, T msg) {
		return true;
	}

	/** Called once an item view is made for msg. */
	protected void onItemViewCreated(BaseItemView<T> view, T msg) {
	}

	// ---- data ----

	public List<T> getList() {
		return list;
	}

	/** Replaces the rows (a refresh). The adapter keeps its own copy of the list given. */
	public void reSetList(List<T> newList) {
		// Passing the list the adapter already holds skips the copy and only redraws.
		if (newList != list) {
			list = newList == null ? new ArrayList<T>() : new ArrayList<T>(newList);
		}
		notifyDataSetChanged();
	}

	/** Appends rows (the next page). */
	public void appendList(List<T> more) {
		// Appending the held list to itself would double every row, so that case only redraws.
		if (more != null && more != list) {
			list.addAll(more);
		}
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		list.add(item);
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		removeItem(item, true);
	}

	/** @param notify whether to redraw the list now (false when more changes follow) */
	public void removeItem(T item, boolean notify) {
		// Removes the first equal element only. An item not in the list changes nothing, but the
		// list is still redrawn when notify is true.
		list.remove(item);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	/** Drops the rows and the bar's listener when the screen goes. */
	public void recyle() {
		// A fresh list instead of clear(), so a list shared through the constructor keeps its
		// rows.
		list = new ArrayList<T>();
		bottomListener = null;
		bottomView = null;
		notifyDataSetChanged();
	}

	// ---- paging ----

	/** 10: paged, with the "more" bar; 11: plain list. */
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			notifyDataSetChanged();
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * Keeps the page flag of the latest answer, from which the next page is asked for
	 * (PageUtils.getNextPage). hasnext 0 marks the last page: the bar says so and no more is
	 * loaded; otherwise the bar offers the next page.
	 */
	public void updatePageFlag(PPageEntity page) {
		pageFlag = page;
		// A null page or any hasnext other than 0 puts the bar back to its initial "more" state.
		updateState(page != null && page.hasnext == 0 ? MsgPageBottomView.STATE_NO_MORE : MsgPageBottomView.STATE_INIT);
	}

	public PPageEntity getPageFlag() {
		return pageFlag;
	}

	/** The page number of the latest answer; 0 before any. */
	public int getLastPageNum() {
		// A flag without p gives its p as set, often 0.
		return pageFlag == null ? 0 : pageFlag.p;
	}

	/** The bar's state: 1 loading, 2 no more, 3 more, 5 failed (other values are ignored). */
	public void updateState(int state) {
		// Any other value leaves both the stored state and the bar untouched.
		if (state != MsgPageBottomView.STATE_LOADING && state != MsgPageBottomView.STATE_NO_MORE
				&& state != MsgPageBottomView.STATE_INIT && state != MsgPageBottomView.STATE_ERROR) {
			return;
		}
		this.state = state;
		if (bottomView != null) {
			bottomView.updateState(state);
		}
	}

	public int getState() {
		return state;
	}

	/** Whether the last row is the "more" bar. */
	public boolean hasBottomRow() {
		// An empty paged list shows no bar at all, so its count is 0. With 5 rows it is 6.
		return type == TYPE_PAGE && list.size() > 0;
	}

	/** Told when the bar is tapped (MsgPage turns it into RefreshListener.bottomClick). */
	public void setBottomListener(View.OnClickListener listener) {
		this.bottomListener = listener;
	}

	// ---- BaseAdapter ----

	@Override
	public int getCount() {
		return list.size() + (hasBottomRow() ? 1 : 0);
	}

	/** The data of the row; null for the bar and out of range. */
	@Override
	public T getItem(int position) {
		// The bar sits at position list.size(), so it falls into this null case.
		if (position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a data row and type 1 the bar, so the ListView never offers the bar view to a
		// data row or the reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the data rows are the bar.
		return position >= list.size() ? 1 : 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every position past the data rows is served by the same bar view.
		if (position >= list.size()) {
			return getBottomView(parent);
		}
		T msg = list.get(position);
		BaseItemView<T> itemView = null;
		// Both the type check and canReuse must pass, otherwise a new view is made for this row.
		if (convertView instanceof BaseItemView && canReuse((BaseItemView<T>) convertView, msg)) {
			itemView = (BaseItemView<T>) convertView;
		} else {
			itemView = getItemView(msg);
			if (itemView == null) {
				// a row type the subclass doesn't show: an empty row, not a crash
				return new View(parent.getContext());
			}
			// Runs only for new views, never for reused ones.
			onItemViewCreated(itemView, msg);
		}
		// These are set before setMsg so the row view can use them while binding.
		itemView.position = position;
		itemView.count = list.size();
		// The concrete adapter's simple class name is the same for every row of one adapter.
		itemView.pageType = getClass().getSimpleName();
		itemView.setMsg(msg);
		return itemView;
	}

	private View getBottomView(ViewGroup parent) {
		if (bottomView == null) {
			bottomView = new MsgPageBottomView(parent.getContext());
			bottomView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state is read when tapped, not when the listener was made, so taps while
					// loading or after "no more" are dropped.
					if (bottomListener != null && MsgPageBottomView.isClickable(state)) {
						bottomListener.onClick(v);
					}
				}
			});
		}
		// Refreshed on every show, since the state may have changed while the bar was off screen.
		bottomView.updateState(state);
		return bottomView;
	}
}
