/*
 * Identifies a repayment: its amount, loan id and bill id, all as strings.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPRepayInfoEntity implements Serializable {
	public String amount;
	public String lid;
	public String bill_id;
}
