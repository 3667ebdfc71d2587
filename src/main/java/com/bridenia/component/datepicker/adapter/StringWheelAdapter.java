/*
 * Shows each string as it is; a null string in the list becomes an empty wheel entry.
 */
package com.bridenia.component.datepicker.adapter;

import android.content.Context;


import java.util.List;

/**
 * Wheel items: String, showing item.
 */
public class StringWheelAdapter extends LoanWheelAdapter<String> {

	public StringWheelAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	protected String getText(String item) {
		return item;
	}
}
