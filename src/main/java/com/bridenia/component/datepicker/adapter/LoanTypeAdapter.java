/*
 * Shows each loan type entity on the wheel by its name field, so getIndexByInfo matches on that
 * name.
 */
package com.bridenia.component.datepicker.adapter;

import android.content.Context;

import com.bridenia.entity.LoanPLoanTypeEntity;

import java.util.List;

/**
 * Wheel items: LoanPLoanTypeEntity, showing item.name.
 */
public class LoanTypeAdapter extends LoanWheelAdapter<LoanPLoanTypeEntity> {

	public LoanTypeAdapter(Context context, List<LoanPLoanTypeEntity> list) {
		super(context, list);
	}

	@Override
	protected String getText(LoanPLoanTypeEntity item) {
		return item.name;
	}
}
