/*
 * Base of every row view in the message lists. A subclass builds its layout in onInflate and fills
 * it in setMsg. The adapter stores the row's index, the row count and a list tag in the public
 * fields before each setMsg, so setMsg may read them.
 */
package com.veldato.msglist.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 列表项: the view of one row of a BaseListAdapter. The constructors inflate the row's layout
 * (onInflate, before the subclass's field initializers run); the adapter then calls setMsg with
 * the row's data, after setting position, count and pageType.
 */
public abstract class BaseItemView<T> extends RelativeLayout {

	/** Index of the row's data in the adapter's list. */
	public int position;

	/** Number of data rows in the adapter. */
	public int count;

	/** Tag of the list the row is in, for the picture loader (PicListViewManager.onPagePause). */
	public String pageType;

	public BaseItemView(Context context) {
		super(context);
		onInflate();
	}

	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInflate();
	}

	public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInflate();
	}

	/** Inflates the row's layout into this view and looks up its parts. */
	public abstract void onInflate();

	/** Shows msg. */
	public abstract void setMsg(T msg);

	/** The data shown. */
	public abstract T getMsg();
}
