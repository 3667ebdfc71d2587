/*
 * Shows each time entity on the wheel by its strInfo field, which is also the text getIndexByInfo
 * matches against.
 */
package com.bridenia.component.datepicker.adapter;

import android.content.Context;

import com.bridenia.entity.LoanVTimeEntity;

import java.util.List;

/**
 * Wheel items: LoanVTimeEntity, showing item.strInfo.
 */
public class TimeAdapter extends LoanWheelAdapter<LoanVTimeEntity> {

	public TimeAdapter(Context context, List<LoanVTimeEntity> list) {
		super(context, list);
	}

	@Override
	protected String getText(LoanVTimeEntity item) {
		return item.strInfo;
	}
}
