/*
 * A BaseAdapter over the album's picture entities, drawn as reused LoanAblumeItem views. Each item
 * is told whether the grid is idle via the page flag. After a scroll, the owner calls
 * setPageFlag(true) and onPageStop, which re-binds the visible children with loading allowed.
 * setPicFlagFalse edits the entities in place and redraws.
 */
package com.bridenia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bridenia.component.LoanAblumeItem;
import com.bridenia.entity.LoanVAblumItemEntity;
import com.bridenia.photo.callback.AlbumListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格: one LoanAblumeItem per picture. While the grid scrolls (page flag false) the items
 * show only cached thumbnails; when it stops, onPageStop loads the visible ones.
 */
public class AlbumAdapter extends BaseAdapter {

	private final List<LoanVAblumItemEntity> list;
	private AlbumListener listener;
	private boolean pageStopped = true;

	public AlbumAdapter(List<LoanVAblumItemEntity> list) {
		// A null list becomes an empty one, so getCount is 0 rather than failing.
		this.list = list != null ? list : new ArrayList<LoanVAblumItemEntity>();
	}

	public void setIAblumeListener(AlbumListener listener) {
		this.listener = listener;
	}

	/** true while the grid is idle. */
	public void setPageFlag(boolean stopped) {
		this.pageStopped = stopped;
	}

	/** Loads the pictures of the items now on screen. */
	public void onPageStop(AbsListView view) {
		int first = view.getFirstVisiblePosition();
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			// Child i on screen shows adapter position first + i; with first = 12, the third child
			// is position 14.
			int pos = first + i;
			// Children past the end of the list, or of another view type, are skipped.
			if (child instanceof LoanAblumeItem && pos < list.size()) {
				((LoanAblumeItem) child).setInfo(true, pos, list.get(pos), listener);
			}
		}
	}

	/** Clears the selection of the pictures whose paths are in urls. */
	public void setPicFlagFalse(List<String> urls) {
		if (urls == null) {
			return;
		}
		for (LoanVAblumItemEntity item : list) {
			if (urls.contains(item.url)) {
				item.isSelect = false;
			}
		}
		// The selection lives in the entities, so a redraw is needed for the cleared checks to
		// show.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a LoanAblumeItem; anything else gets a fresh
		// item.
		LoanAblumeItem item = convertView instanceof LoanAblumeItem ? (LoanAblumeItem) convertView
				: new LoanAblumeItem(parent.getContext());
		item.setInfo(pageStopped, position, list.get(position), listener);
		return item;
	}
}
