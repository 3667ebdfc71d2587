/*
 * Builds a vertical grid of text entries, one per item of the finance_entries string array, each
 * tagged with its 1-based position, and lays the visible ones out in rows of three. setMsg shows
 * the first entry only for a PFinanceLoanInfoEntity with repay_now and rebuilds the rows when that
 * visibility changes. A tap passes the current item and the entry's tag to the
 * DialogButtonListener; nothing is sent until both the listener and an item are set.
 */
package com.veldato.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenia.listener.DialogButtonListener;
import com.veldato.entity.PFinanceLoanInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

/**
 * The finance services (row type 2 of the finance list): a grid of entries, each going to the
 * listener with its tag — 1 repay now (only when repay_now), 2 recharge, 3 apply for a loan, 4 my
 * loans, 5 scan to sign in, 6 quick apply, 7 identity check.
 */
public class FinanceMiddleView extends BaseItemView<ListItem> implements View.OnClickListener {

	private static final int COLUMNS = 3;

	private ListItem msg;
	private DialogButtonListener listener;
	private LinearLayout grid;
	private TextView[] entries;

	public FinanceMiddleView(Context context) {
		super(context);
	}

	@Override
	public void onInflate() {
		grid = new LinearLayout(getContext());
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.setBackgroundColor(getResources().getColor(R.color.common_white));
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		String[] labels = getResources().getStringArray(R.array.finance_entries);
		entries = new TextView[labels.length];
		// Row height is 48dp in pixels; e.g. 144 px at density 3.
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < labels.length; i++) {
			TextView entry = new TextView(getContext());
			entry.setText(labels[i]);
			entry.setGravity(Gravity.CENTER);
			entry.setTextColor(getResources().getColor(R.color.common_font_black));
			entry.setTextSize(14);
			// The tag is the array position plus one, so the first label gets 1; the listener
			// tells entries apart by this number.
			entry.setTag(i + 1);
			entry.setOnClickListener(this);
			entries[i] = entry;
		}
		layoutEntries(height);
	}

	/** Puts the visible entries into rows of three. */
	private void layoutEntries(int height) {
		// Rebuilds from scratch: old rows are dropped, and each entry is detached from its old row
		// before it is added again, since a view can have only one parent.
		grid.removeAllViews();
		LinearLayout row = null;
		int inRow = 0;
		for (TextView entry : entries) {
			if (entry.getParent() != null) {
				((LinearLayout) entry.getParent()).removeView(entry);
			}
			if (entry.getVisibility() == View.GONE) {
				continue;
			}
			// A new row starts at the first visible entry and after every third; e.g. 6 visible
			// entries give two full rows, 7 give a third row holding one entry.
			if (row == null || inRow == COLUMNS) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
				inRow = 0;
			}
			row.addView(entry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			inRow++;
		}
		// the last row keeps its cells the width of the others
		while (row != null && inRow > 0 && inRow < COLUMNS) {
			// Empty weight-1 fillers pad the last row to three cells; e.g. a lone entry gets two
			// fillers and is one third wide instead of full width.
			row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
			inRow++;
		}
	}

	public void setListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void setMsg(ListItem item) {
		this.msg = item;
		boolean repayNow = item instanceof PFinanceLoanInfoEntity && ((PFinanceLoanInfoEntity) item).repay_now;
		int visibility = repayNow ? View.VISIBLE : View.GONE;
		// Rows are rebuilt only when the first entry's visibility actually flips, so binding
		// another item of the same kind leaves the grid as it is.
		if (entries[0].getVisibility() != visibility) {
			entries[0].setVisibility(visibility);
			layoutEntries((int) (48 * getResources().getDisplayMetrics().density));
		}
	}

	@Override
	public ListItem getMsg() {
		return msg;
	}

	@Override
	public void onClick(View v) {
		// Views without an Integer tag send nothing.
		if (listener != null && msg != null && v.getTag() instanceof Integer) {
			listener.btnOk(msg, (Integer) v.getTag());
		}
	}
}
