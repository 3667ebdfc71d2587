/*
 * Base row for loan lists that adds only TAG, the concrete subclass's simple name for logging; the
 * constructors forward unchanged to BaseItemView.
 */
package com.bridenia.msglist.base;

import android.content.Context;
import android.util.AttributeSet;

import com.veldato.msglist.base.BaseItemView;

/**
 * A row of a loan list: the course app's BaseItemView (onInflate at construction, then
 * setMsg/getMsg).
 */
public abstract class LoanBaseItemView<T> extends BaseItemView<T> {

	protected final String TAG = getClass().getSimpleName();

	public LoanBaseItemView(Context context) {
		super(context);
	}

	public LoanBaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
