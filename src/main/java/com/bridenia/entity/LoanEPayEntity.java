/*
 * Holds the ePay order result: order number, pay URL, bindable banks and whether the payer is
 * already a user.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 易支付下单结果 (/epay/order): whether the payer is a known ePay user, and the banks to bind.
 */
public class LoanEPayEntity implements Serializable {
	/**
	 * Boxed, so it can be null as well as true or false.
	 */
	public Boolean user;			// 是否已是易支付用户
	public String order_no;
	public String pay_url;
	public ArrayList<LoanPBankEntity> banks;
}
