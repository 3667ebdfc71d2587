/*
 * Holds the first application step: tuition, down payment and the chosen instalment type.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 申请第一步: 学费、首付与分期方式.
 */
public class LoanCLoanFirstEntity implements Serializable {
	public String strNumber;		// 学费
	public String money_self_pay;	// 首付
	public LoanPLoanTypeEntity mLoanType;		// 分期方式
}
