/*
 * Groups two check results: one for login and one taken before a loan.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 安全控关键数据
 *
 */
public class LoanPSecurEntity implements Serializable {
	public LoanPSecurItemEntity login;
	public LoanPSecurItemEntity before_loan;
}
