/*
 * Describes the current repayment period of an order: a numeric pay state, the instalment number,
 * and this period's amount split into principal, charge and overdue fee, all as text.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanPInstalmentOrderInfoEntity implements Serializable {
	public int payState;
	public String instalmmentNumber;
	public String currentPeriodAmount;//当前期还款金额
	public String currentPeriodPrincipal;//当前期还款本金
	public String currentPeriodCharge;//当前期还款手续费
	public String currentPeriodOverdueFee;//当前期还款罚息

	public LoanPInstalmentOrderInfoEntity() {
		super();
	}

}
