/*
 * Describes a bank or a bound card; a card list can also contain a placeholder row for adding a
 * card.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 银行/银行卡. mType 1 marks the "add a card" row of a card list.
 */
public class LoanPBankEntity implements Serializable {
	private static final long serialVersionUID = -4908700777437832036L;

	public long bankId;					//主键
	public long bankcode;				//银行编号
	public String bankname;				//银行名称
	public String bank_account;			//卡号
	public int accountpurpose;			//卡用途, 1/4 主卡
	public String idcard_name;			//持卡人
	public String logo;
	public int mType;					//0 卡, 1 添加银行卡
	public boolean vIsSelected;

	/**
	 * Builds that placeholder with mType 1 and the add-card label; all other fields keep their
	 * defaults.
	 */
	public static LoanPBankEntity getAddBankCardEntity() {
		LoanPBankEntity entity = new LoanPBankEntity();
		entity.mType = 1;
		entity.bankname = "添加银行卡";
		return entity;
	}
}
