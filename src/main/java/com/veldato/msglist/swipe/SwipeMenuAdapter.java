/*
 * Sits between SwipeMenuListView and the caller's adapter. Data and observer calls pass straight
 * through, and only getView changes, so every row comes back inside a SwipeMenuLayout. Menu taps
 * return through onItemClick and go to the list with the position stored on the menu view. View
 * types pass through unchanged, so a recycled SwipeMenuLayout always held a row of the same type
 * and its menu still fits.
 */
package com.veldato.msglist.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the adapter of a SwipeMenuListView: each row becomes a SwipeMenuLayout holding the row's
 * view and a menu made by the list's SwipeMenuCreator for the row's view type.
 */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

	private final ListAdapter adapter;
	private final Context context;
	private final SwipeMenuListView listView;

	public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
		this.adapter = adapter;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row: its inner content view is offered to the wrapped adapter for reuse. Any
		// open menu is closed first, so the new data is not shown pushed aside.
		if (convertView instanceof SwipeMenuLayout) {
			SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
			layout.closeMenu();
			View content = adapter.getView(position, layout.getContentView(), parent);
			if (content == layout.getContentView()) {
				// The same content view was reused, so only the stored position needs updating for
				// later menu taps.
				layout.setPosition(position);
				return layout;
			}
			// the wrapped adapter made a new view: it needs a new row around it
			layout.removeView(content);
			return createLayout(position, content);
		}
		// Not a SwipeMenuLayout (first use, or null): a row is built around a freshly made view.
		return createLayout(position, adapter.getView(position, null, parent));
	}

	private SwipeMenuLayout createLayout(int position, View content) {
		SwipeMenu menu = new SwipeMenu(context);
		// The creator sees the row's view type, so it can build a different menu for each type of
		// row.
		menu.setViewType(adapter.getItemViewType(position));
		listView.createMenu(menu);
		SwipeMenuView menuView = new SwipeMenuView(menu, listView);
		menuView.setOnSwipeItemClickListener(this);
		// A view still attached to another parent cannot be added to the new row, so it is
		// detached first.
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		SwipeMenuLayout layout = new SwipeMenuLayout(content, menuView, listView.getCloseInterpolator(), listView.getOpenInterpolator());
		layout.setPosition(position);
		return layout;
	}

	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
		// The position comes from the menu view, which setPosition keeps equal to the row's
		// adapter position.
		listView.onMenuItemClick(view.getPosition(), menu, index);
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
