/*
 * Shows each work state entity on the wheel by its name field, so getIndexByInfo finds an entry by
 * that name.
 */
package com.bridenia.component.datepicker.adapter;

import android.content.Context;

import com.bridenia.entity.LoanPWorkStateEntity;

import java.util.List;

/**
 * Wheel items: LoanPWorkStateEntity, showing item.name.
 */
public class WorkStateAdapter extends LoanWheelAdapter<LoanPWorkStateEntity> {

	public WorkStateAdapter(Context context, List<LoanPWorkStateEntity> list) {
		super(context, list);
	}

	@Override
	protected String getText(LoanPWorkStateEntity item) {
		return item.name;
	}
}
