/*
 * Holds the next instalment's due date, the amount owed and the bill id.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 下期还款.
 */
public class LoanInstalmentNextEntity implements Serializable {
	public String repay_date;
	public String repay_need;
	public String bill_id;
}
