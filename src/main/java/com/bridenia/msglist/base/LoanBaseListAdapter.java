/*
 * Narrows BaseListAdapter so that rows are LoanBaseItemViews and the page flag comes back as the
 * loan PPageEntity. It also adds insertion at a position.
 */
package com.bridenia.msglist.base;

import com.bridenia.entity.PPageEntity;
import com.veldato.msglist.base.BaseListAdapter;

import java.util.List;

/**
 * The adapter of a loan list: the course app's BaseListAdapter (rows, paging type 10/11, page
 * flag, "more" bar), making LoanBaseItemViews, with the insert at a position the bank list uses.
 */
public abstract class LoanBaseListAdapter<T> extends BaseListAdapter<T> {

	public LoanBaseListAdapter(List<T> list) {
		super(list);
	}

	@Override
	protected abstract LoanBaseItemView<T> getItemView(T msg);

	/** Inserts item at index (clamped to the list). */
	public void addItem(int index, T item) {
		List<T> list = getList();
		// The index is clamped to 0..size: -3 inserts at the front, and 99 on a list of 5 appends
		// at index 5. The list is then redrawn.
		list.add(Math.max(0, Math.min(index, list.size())), item);
		notifyDataSetChanged();
	}

	/** The page flag of the latest answer, as the loan pages keep it. */
	@Override
	public PPageEntity getPageFlag() {
		com.veldato.entity.PPageEntity page = super.getPageFlag();
		// A flag that is already the loan type, or null, is returned as is. Any other flag is
		// copied field by field into a new object, so changes to the copy don't reach the
		// adapter's flag.
		if (page == null || page instanceof PPageEntity) {
			return (PPageEntity) page;
		}
		PPageEntity copy = new PPageEntity();
		copy.p = page.p;
		copy.ps = page.ps;
		copy.total = page.total;
		copy.begin = page.begin;
		copy.end = page.end;
		copy.hasnext = page.hasnext;
		return copy;
	}
}
