/*
 * Holds a self-service repayment order: ids, trade number, amount in fen and its display string.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 自助还款订单 (/app/apploan/repayself): what the cashier pays and the result report names.
 */
public class LoanEPayRechargeEntity implements Serializable {
	public String lid;
	public String bill_id;
	public String trade_no;		// 交易号
	public int amount;			// 金额(分)
	public String money;		// 显示金额
}
