/*
 * Holds the loan confirmation data: which action the screen offers, plus the order, holder name,
 * phone and receiving card.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 确认借款信息 (/app/loan/getsureloan). function_control: 1 确认借款, 2 先绑卡.
 */
public class LoanPApplyCfgGetSureEntity implements Serializable {
	public int function_control;
	public String lid;
	public String idcard_name;
	public String phone;
	public LoanPBankInfoEntity bank_info;
}
