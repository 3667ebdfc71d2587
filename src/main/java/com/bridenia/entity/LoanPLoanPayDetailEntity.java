/*
 * Pairs a page of payment-detail items with the paging limits that describe that page.
 */
package com.bridenia.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanPLoanPayDetailEntity implements Serializable {
	public ArrayList<LoanPLoanPayDetailItemEntity> order;
	public LoanPLimitEntity limit;
}
