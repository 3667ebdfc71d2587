/*
 * Identifies a bill to repay: order id, bill id and repay-button state.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 待还账单: order, bill and the repay button state.
 */
public class LoanEPayBillEntity implements Serializable {
	public String lid;
	public String bill_id;
	public int repay_button;
}
