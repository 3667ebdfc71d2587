/*
 * Holds the list given to the constructor and turns positions into texts for LoanWheelView;
 * subclasses supply only getText. A null list becomes an empty one, so every method works with
 * zero items.
 */
package com.bridenia.component.datepicker.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a LoanWheelView: a list and the text each item shows.
 */
public abstract class LoanWheelAdapter<T> {

	protected final Context context;
	protected final List<T> list;

	public LoanWheelAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<T>();
	}

	public int getItemsCount() {
		return list.size();
	}

	/** The text shown for item (never null). */
	protected abstract String getText(T item);

	public String getItemText(int index) {
		T item = getItemByPos(index);
		// Positions out of range and null texts both come back as empty text, so the wheel never
		// receives null.
		String text = item == null ? null : getText(item);
		return text == null ? "" : text;
	}

	/** The item at index, or null outside the list. */
	public T getItemByPos(int index) {
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	/** The index of the first item showing info, or -1. */
	public int getIndexByInfo(String info) {
		if (info == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			// Compares through getItemText, so when texts are duplicated the first position wins.
			if (info.equals(getItemText(i))) {
				return i;
			}
		}
		return -1;
	}
}
