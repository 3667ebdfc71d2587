/*
 * Represents one row of an order's repayment table: its dates, instalment, amounts due, amounts
 * already repaid, and overdue charges.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPInstalmentOrderTableEntity implements Serializable {
	public static final int NOTPAY = 0;
	public static final int HASPAY = 1;
	public static final int OVERDUE = 2;
	public static final int PREPAY = 3;//提前还款
	public static final int DROPCOURSE = 4;//已提前退课
	public String id;
	public String order_id;
	public String installment_plan;
	public String interid;
	public String lid;
	public String uid;
	public String bill_date;
	public String repay_date;
	public String installment;
	/**
	 * The totals and overdue charges are doubles, while principal, interest and the repaid
	 * principal and interest stay strings, so mixing them needs a parse.
	 */
	public double total;
	public String principal;
	public String interest;
	public String debit_way;
	public String create_time;
	public String update_time;
	public double repay_total;//已还金额
	public String repay_principal;//已还本金
	public String repay_interest;//已还利息
	public double overdue_fees;//逾期费
	public double overdue_fine_interest;//逾期罚息
	public String overdue_days;//逾期天数
	public String should_repay_date;//还款截止日期
	public boolean now;//是否为当前帐单
	/**
	 * Takes one of the int constants above, 0 to 4; nothing in this class enforces that, so other
	 * values can still arrive.
	 */
	public int status;
}
