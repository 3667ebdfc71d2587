/*
 * One instalment of a bill: plan, principal, interest, overdue, amounts, due date, status, repay
 * button and the flags for folding.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 分期账单的一期.
 */
public class LoanPDetailBillItemEntity implements Serializable {
	public String installment_plan;
	public String interest;
	public String overdue;
	public String principal;
	public String repay_date;
	public String repay_need;
	public String status_describe;
	public String total;
	public String bill_id;
	public int repay_button;
	public boolean flag;
	public boolean need_fold;
	public boolean vIsDown;
}
