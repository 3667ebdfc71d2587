/*
 * Mirrors the loan product attached to an order: its rates, rate periods, ratio, repayment day and
 * pay type. Every value, flags and numbers included, is a String, so callers parse before use.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPInstalmentOrderLoanTypeEntity implements Serializable {
	public String name;
	public String id;
	public String isK12;
	public String cate;
	public String repaymentday;
	public String canloan;
	public String desp;
	public String update_time;
	public String create_time;
	public String rateid;
	public String ratey;
	public String ratex;
	public String ratetimex;
	public String ratetimey;
	public String loan_ratio;
	public String ratetype;
	public String pay_type;
}
