/*
 * Groups everything shown for one instalment order: the base record, course, loan type, self-pay
 * details, next payment, bank info, and a repayment table holding one
 * LoanPInstalmentOrderTableEntity per row.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanPInstalmentOrderEntity implements Serializable {
	public LoanPInstalmentOrderBaseEntity base;
	public LoanPInstalmentOrderCourseEntity course;
	public LoanPInstalmentOrderLoanTypeEntity loanType;
	public LoanPInstalmentOrderSelfPayEntity self_pay;
	public LoanInstalmentNextEntity next;
	public LoanPInstalmentBankInfoEntity bankInfo;
	public ArrayList<LoanPInstalmentOrderTableEntity> table;
}
