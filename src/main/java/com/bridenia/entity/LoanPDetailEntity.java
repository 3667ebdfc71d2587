/*
 * Combines a loan's course, loan info and instalment bills with whether the loan still needs
 * confirming.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 借款详情 (/app/apploan/loaninfo).
 */
public class LoanPDetailEntity implements Serializable {
	public LoanPDetailCourseItemEntity course;
	public LoanPDetailLoanInfoEntity loan_info;
	public List<LoanPDetailBillItemEntity> loan_bill;
	public boolean need_sure_loan;
}
