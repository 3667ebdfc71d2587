/*
 * Holds the loan summary of the detail screen: ids, funding source, dates, amounts repaid and
 * outstanding, overdue state and repay button.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 借款信息 of /app/apploan/loaninfo.
 */
public class LoanPDetailLoanInfoEntity implements Serializable {
	public String lid;
	public String bill_id;
	public int resource;
	public String apply_time;
	public String bank;
	public String contract;
	public String money_apply;
	public String phone;
	public String remark;
	public int repay_button;
	public String repay_need;
	public int repay_overdue;
	public String repay_success;
	public String repay_surplus;
	public String resource_company;
	public String status_describe;
	public String user_name;

	/** The bill to repay: lid, bill_id and repay_button. */
	public LoanEPayBillEntity buildLoanEPayBillEntity() {
		LoanEPayBillEntity entity = new LoanEPayBillEntity();
		entity.lid = lid;
		entity.bill_id = bill_id;
		entity.repay_button = repay_button;
		return entity;
	}
}
