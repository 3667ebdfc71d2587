/*
 * Holds the receiving card of a loan confirmation and converts it into a bank list entry.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 确认借款时的收款卡 (bank_info of /app/loan/getsureloan).
 */
public class LoanPBankInfoEntity implements Serializable {
	public long bank_id;
	public String bankname;
	public String bank_account;
	public String logo;

	/** The same card as a bank-list entry, selected. */
	public LoanPBankEntity buildBankInfoEntity() {
		LoanPBankEntity bank = new LoanPBankEntity();
		bank.bankId = bank_id;
		bank.bankcode = bank_id;
		bank.bankname = bankname;
		bank.bank_account = bank_account;
		bank.logo = logo;
		bank.vIsSelected = true;
		return bank;
	}
}
