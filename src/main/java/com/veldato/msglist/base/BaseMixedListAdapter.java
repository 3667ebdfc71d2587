/*
 * Lets one list hold rows of different ListItem kinds. Each new row view is tagged with its row's
 * kind under R.id.msglist_item_type. A recycled view is reused only when that tag equals the kind
 * of the row being shown, otherwise getItemView builds a fresh one.
 */
package com.veldato.msglist.base;

import com.dalbevio.R;

import java.util.List;

/**
 * A BaseListAdapter whose rows are of several kinds (ListItem.getType): getItemView makes the view
 * for the kind of the row, and a view is reused only for a row of the same kind.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseMixedListAdapter extends BaseListAdapter {

	/**
	 * @param typeCount how many kinds of rows the screen expects; the kinds are told apart by
	 *                  ListItem.getType, so views are never mixed up whatever the count
	 */
	public BaseMixedListAdapter(List<? extends ListItem> list, int typeCount) {
		super(list);
	}

	/** Makes the view for the kind of the row msg (a ListItem). */
	@Override
	protected abstract BaseItemView getItemView(Object msg);

	@Override
	protected boolean canReuse(BaseItemView convertView, Object msg) {
		// A view never tagged, or a row that is not a ListItem, is not reused. The kinds are boxed
		// Integers compared with equals.
		Object kind = convertView.getTag(R.id.msglist_item_type);
		return kind != null && msg instanceof ListItem && kind.equals(((ListItem) msg).getType());
	}

	@Override
	protected void onItemViewCreated(BaseItemView view, Object msg) {
		if (msg instanceof ListItem) {
			// Tags only new views, since BaseListAdapter calls this hook only after getItemView.
			view.setTag(R.id.msglist_item_type, ((ListItem) msg).getType());
		}
	}
}
