/*
 * Shows each bank entity on the wheel by its bankname field; a null bankname comes out of
 * getItemText as empty text.
 */
package com.bridenia.component.datepicker.adapter;

import android.content.Context;

import com.bridenia.entity.LoanPBankEntity;

import java.util.List;

/**
 * Wheel items: LoanPBankEntity, showing item.bankname.
 */
public class BankTypeAdapter extends LoanWheelAdapter<LoanPBankEntity> {

	public BankTypeAdapter(Context context, List<LoanPBankEntity> list) {
		super(context, list);
	}

	@Override
	protected String getText(LoanPBankEntity item) {
		return item.bankname;
	}
}
