/*
 * Holds the amounts due next: total, principal and interest as doubles, plus a repay string.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPNextMoneyEntity implements Serializable {
	public double total;
	public double principal;
	public double interest;
	public String repay;
}
